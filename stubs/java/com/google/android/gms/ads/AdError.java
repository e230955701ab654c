// Stand-in for Google Mobile Ads' AdError: the failure of an ad load or show.
package com.google.android.gms.ads;

/**
 * There is no code, message or domain here, unlike the SDK's AdError.
 */
public class AdError {
}
