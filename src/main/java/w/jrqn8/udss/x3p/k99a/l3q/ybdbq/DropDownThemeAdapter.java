/*
 * Declares a spinner adapter that can also take and return a resource theme for its drop-down
 * views.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

public interface DropDownThemeAdapter extends SpinnerAdapter {
	public void setDropDownViewTheme (Resources.Theme theme);

	public Resources.Theme getDropDownViewTheme ();
}
