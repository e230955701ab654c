/*
 * List decoration that uses the given drawable instead of the list divider that the super
 * constructor reads from the theme.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws the given drawable between items; orientation 1 is a vertical list (horizontal lines), 0
 * a horizontal one.
 */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        setDrawable(divider);
    }
}
