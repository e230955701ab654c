/*
 * Returns a menu item's action view, or null when the item itself is null.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.view.MenuItem;
import android.view.View;

public class MenuUtils {
    public static View getActionView(MenuItem item) {
        return item != null ? item.getActionView() : null;
    }
}
