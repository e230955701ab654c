/*
 * Glide calls onLoadStarted, then onResourceReady or onLoadCleared, and each sets the view's
 * background. onBitmapReady can be overridden to treat the loaded bitmap differently.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that shows the placeholder, then the loaded bitmap, as the layout's background.
 */
public class SimpleBitmapTarget extends CustomTarget<Bitmap> {
    public final Context context;
    public final View layout;

    public SimpleBitmapTarget(Context context, View layout) {
        this.context = context;
        this.layout = layout;
    }

    public void onBitmapReady(Bitmap bitmap) {
        // Wraps the bitmap with the context's resources, so it is scaled for the screen density.
        layout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        onBitmapReady(resource);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // A null placeholder keeps the existing background while loading.
        if (placeholder != null) {
            layout.setBackground(placeholder);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // On clear, the background becomes the placeholder, or none when it is null, so the view
        // stops holding a bitmap that Glide may reuse.
        layout.setBackground(placeholder);
    }
}
