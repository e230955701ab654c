/*
 * Loads drawables through AppCompat, which can inflate vector drawables on platform versions
 * without native vector support.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class VectorDrawableLoader {
    public static Drawable load(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
