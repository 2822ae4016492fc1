/* Stand-in for Google Mobile Ads, which is not served here and has no ad network to reach: the status handed to OnInitializationCompleteListener. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
