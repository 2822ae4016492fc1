/* Stand-in for Google Mobile Ads, which is not served here and has no ad network to reach: the one load error it gives. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final LoadAdError NO_FILL = new LoadAdError("No fill.");

    public LoadAdError(String message) {
        super(message);
    }
}
