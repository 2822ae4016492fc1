/* Stand-in for Google Mobile Ads, which is not served here and has no ad network to reach: an ad request. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
