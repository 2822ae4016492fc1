/* Stand-in for Google Mobile Ads, which is not served here and has no ad network to reach: the initialisation callback. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
