// Stand-in for Google Mobile Ads' InitializationStatus: the SDK stand-in has no mediation adapters.
package com.google.android.gms.ads.initialization;

/**
 * A class here, whereas the SDK's InitializationStatus is an interface with getAdapterStatusMap.
 */
public class InitializationStatus {

    @Override
    public String toString() {
        return "InitializationStatus{adapters=none}";
    }
}
