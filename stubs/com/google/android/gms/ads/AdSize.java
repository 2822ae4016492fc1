/* Stand-in for Google Mobile Ads, which is not served here and has no ad network to reach: the banner sizes the app asks for. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
