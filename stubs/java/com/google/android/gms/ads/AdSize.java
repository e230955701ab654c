// Stand-in for Google Mobile Ads' AdSize: an anchored adaptive banner size. No ad is ever shown, so
// nothing reads it.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * Context and width are ignored, while the SDK computes the banner size from them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
