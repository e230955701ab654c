/*
 * Abstract fragment that gives the hosting activity two hooks: a back-press check that reports
 * whether the press was consumed, and a call when it is popped.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import androidx.fragment.app.Fragment;

/**
 * A fragment that BaseActivity asks first when back is pressed, and tells when it is popped from
 * the fragment stack.
 */
public abstract class BackHandlingFragment extends Fragment {

    /** Returns true when the fragment consumed the back press. */
    public abstract boolean handleBackPress();

    /**
     * Receives the activity that popped it.
     */
    public abstract void onPopped(BaseActivity activity);
}
