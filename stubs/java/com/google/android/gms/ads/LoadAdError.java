// Stand-in for Google Mobile Ads' LoadAdError: the failure of an ad load (here always no fill).
package com.google.android.gms.ads;

/**
 * There is no response info here, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
}
