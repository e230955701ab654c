// Stand-in for Google Mobile Ads' AdRequest: an empty request; there is no ad server, every load answers no fill.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Offers only build, none of the SDK's request setters.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
