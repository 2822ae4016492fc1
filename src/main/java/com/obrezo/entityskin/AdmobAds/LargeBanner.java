/*
 * Loads a large AdMob banner into the given holder, but only when MyConstants.SHOW_BANNER is set,
 * and falls back to a Unity Ads banner for the same activity if the AdMob load fails.
 */
package com.obrezo.entityskin.AdmobAds;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.obrezo.entityskin.MyConstants;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UnityAds.UnityAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class LargeBanner
{
    public static String TAG = "LargeBanner";

    // The render screen's banner: AdmobAds.AdmobBanner's, in the large size.
    public static void AdmobBanner(final Activity activity, AdView mAdView, FrameLayout bannerHolder)
    {
        if (MyConstants.SHOW_BANNER)
        {
            mAdView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            // addView throws if mAdView already has a parent, so each AdView can pass through here
            // only once.
            bannerHolder.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
            // The listener is attached after loadAd is called; a failed load is logged and the
            // Unity banner is shown in its place.
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    UnityAdManager.Instance().showBannerAd(activity);
                }
            });
        }
    }
}
