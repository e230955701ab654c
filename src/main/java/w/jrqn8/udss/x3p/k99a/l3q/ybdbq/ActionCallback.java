/*
 * Callback with one no-argument method, run when an action completes.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

public interface ActionCallback {
    void onComplete();
}
