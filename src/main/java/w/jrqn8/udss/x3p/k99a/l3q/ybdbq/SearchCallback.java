/*
 * Listener for a search field: submitted and changed text, plus the search view opening and
 * closing.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

public interface SearchCallback {
    void onQuerySubmit(String query);

    void onQueryChange(String newText);

    void onSearchOpened();

    void onSearchClosed();
}
