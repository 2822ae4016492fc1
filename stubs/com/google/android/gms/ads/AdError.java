/* Stand-in for Google Mobile Ads, which is not served here and has no ad network to reach: an ad error. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
