/*
 * Wraps ContextCompat loading so a missing drawable passes through as null instead of failing on
 * mutate.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableResources {
    /** A fresh, mutable copy, so a colour filter set on it stays on this copy. */
    public static Drawable getDrawable(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        return drawable != null ? drawable.mutate() : null;
    }
}
