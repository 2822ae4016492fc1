/* Stand-in for Unity Ads, which is not served here and has no ad network to reach: every banner load ends in onUnityBannerError, posted to the main looper. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    private static IUnityBannerListener bannerListener;

    /**
     * The position is ignored here, while Unity places its banner there.
     */
    public static void setBannerPosition(BannerPosition position) {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) {
                bannerListener.onUnityBannerError("No fill: " + placementId);
            }
        });
    }

    public static void destroy() {
    }
}
