/*
 * Provides static helpers that put an AdMob banner into a given holder, preload an AdMob
 * interstitial and decide when to show a full-screen ad. If the AdMob banner fails to load, a
 * Unity banner is requested instead. AdmobInterstitialRequest must run before DownViewSkinCounter
 * can show an AdMob ad, because the loaded ad is kept in the shared static interstitialAd and read
 * from there. DownViewSkinCounter keeps a counter in SharedPreferences so that only every second
 * call tries to show an ad. When it does, it tries AdMob first and then a ready Unity
 * interstitial.
 */
package com.obrezo.entityskin.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.FrameLayout;

import com.obrezo.entityskin.MyConstants;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UnityAds.UnityAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public class AdmobAds
{
    /**
     * Preference key for the show counter, stored in a private file named after the package name
     * plus "sharedAdmob.xml".
     */
    public static final String KEY_INT = "KEY_ADMOB";
    public static String TAG = "AdmobAds";
    /**
     * Shared between the load and full-screen callbacks, which set or clear it, and the countdown
     * in DownViewSkinCounter, which shows it when it is non-null.
     */
    public static InterstitialAd interstitialAd;
    public static final String KEY_RATE = "KEY_RATE";
    public static final String KEY_RATE_CTRL = "KEY_RATE_CTRL";
    /**
     * Created by loadCircularBar just before the countdown starts, and dismissed by whichever
     * timer callback ends the wait.
     */
    public static KProgressHUD circularProgressBar;
    /**
     * Holds the last counter value written by DownViewSkinCounter.
     */
    public static int i;
    /**
     * Incremented on every countdown tick and not read in this class.
     */
    public static int tick;
    public static boolean isFinished;

    /**
     * Does nothing unless MyConstants.SHOW_BANNER is set; otherwise the view is configured,
     * attached to the holder and then loaded.
     */
    public static void AdmobBanner(final Activity activity, AdView mAdView, FrameLayout bannerHolder)
    {
        if (MyConstants.SHOW_BANNER)
        {
            String bannerID = activity.getResources().getString(R.string.admob_banner_id);
            mAdView.setAdUnitId(bannerID);
            mAdView.setAdSize(AdSize.BANNER);
            bannerHolder.addView(mAdView);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            mAdView.loadAd(mAdRequest);
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    // The Unity fallback is requested on every AdMob banner load failure.
                    super.onAdFailedToLoad(loadAdError);
                    // Fall back to a Unity banner when AdMob has nothing to show
                    UnityAdManager.Instance().showBannerAd(activity);
                }

                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked()
                {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                }
            });
        }
    }

    //ProgressBar
    public static void loadCircularBar(final Activity activity)
    {
        // The dialog cannot be cancelled, so the user waits until the countdown shows an ad or
        // finishes.
        circularProgressBar = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .show();
    }

    /**
     * Runs only when MyConstants.SHOW_INTERSTITIAL is set; a failed load leaves interstitialAd
     * null and does not retry.
     */
    public static void AdmobInterstitialRequest(final Activity activity)
    {
        if (MyConstants.SHOW_INTERSTITIAL)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            String interstitialId = activity.getResources().getString(R.string.admob_interstitial_id);
            InterstitialAd.load(activity, interstitialId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd mInterstitialAd)
                        {
                            // interstitialAd stays null until an ad is loaded.
                            interstitialAd = mInterstitialAd;
                            Log.d(TAG, "onAdLoaded");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent()
                                {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, "The ad was dismissed.");
                                    // Clearing the field before reloading stops the countdown from
                                    // showing an ad that has already been used, and the new
                                    // request keeps one preloaded for the next show.
                                    interstitialAd = null;
                                    AdmobInterstitialRequest(activity);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    interstitialAd = null;
                                    Log.d(TAG, "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent()
                                {
                                    // Called when fullscreen content is shown.
                                    Log.d(TAG, "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.d(TAG, loadAdError.getMessage());
                            interstitialAd = null;
                        }
                    });
        }
    }

    //SharedPref
    public static void PutSharedPrefForAdmob(Activity activity, int intInterstitial)
    {
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml", Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_INT, intInterstitial);
        // commit writes synchronously, so a GetSharedPrefForAdmob right after it sees the new
        // value.
        editor.commit();
    }

    public static int GetSharedPrefForAdmob(Activity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml", Context.MODE_PRIVATE);
        // Returns 0 when the key is missing, for example after ClearSharedPrefForAdmob.
        return preferences.getInt(KEY_INT, 0);
    }

    public static void ClearSharedPrefForAdmob(Activity activity)
    {
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Alternates between calls. With a stored 0, the call stores 1 and shows nothing. The next
     * call reads 1, clears the counter back to 0 and starts the ad wait. So ads are attempted on
     * every second call.
     */
    public static void DownViewSkinCounter(final Activity activity) {
        int total_count = GetSharedPrefForAdmob(activity);
        if (total_count >= 1)
        {
            // The counter is cleared before the ad is attempted, so the next call counts again
            // even if no ad turns out to be available.
            ClearSharedPrefForAdmob(activity);
            loadCircularBar(activity);
            // Waits up to 4000 ms and checks about once per second. The first tick that finds an
            // AdMob ad, or else a ready Unity interstitial, shows it and cancels the timer.
            new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tick++;
                    if (interstitialAd != null)
                    {
                        Log.d(TAG, "DownViewSkinCounter: Show Inters Admob ad");
                        // The Unity banner is removed before either full-screen ad is shown.
                        UnityAdManager.Instance().destroyBanner();
                        // Cancelling stops further ticks and skips onFinish, so the dialog is
                        // dismissed once and only one ad is shown.
                        cancel();
                        circularProgressBar.dismiss();
                        interstitialAd.show(activity);
                    } else if (UnityAdManager.Instance().isInterstialLoad())
                    {
                        Log.d(TAG, "DownViewSkinCounter: Admob Inters isn't availble");
                        UnityAdManager.Instance().destroyBanner();
                        cancel();
                        circularProgressBar.dismiss();
                        UnityAdManager.Instance().showInterstial(activity);
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish: ");
                    circularProgressBar.dismiss();
                }
            }.start();
        } else
        {
            // Example: a stored 0 becomes 1 here, which makes the next call take the ad branch.
            i = GetSharedPrefForAdmob(activity) + 1;
            PutSharedPrefForAdmob(activity, i);
        }
    }

    /**
     * Maps AdMob error codes 0 to 3 to a message followed by the code and its constant name; any
     * other code returns null.
     */
    public static String AdmobErrorCode(int i)
    {
        String value = null;
        switch (i)
        {
            case 0:
                value = "Reklam birimleriniz yeni oldu\u011fu i\u00e7in reklam g\u00f6sterilemiyor.";
                value = value + " \n Hata Kodu: 0 - ERROR_CODE_INTERNAL_ERROR";
                break;

            case 1:
                value = "Reklam birimlerinizi hatal\u0131 girdiniz i\u00e7in reklam g\u00f6sterilemiyor.";
                value = value + " \n Hata Kodu: 1 - ERROR_CODE_INVALID_REQUEST";
                break;

            case 2:
                value = "A\u011f ba\u011flant\u0131s\u0131 olmad\u0131\u011f\u0131 i\u00e7in reklam g\u00f6sterilemiyor.";
                value = value + " \n Hata Kodu: 2 - ERROR_CODE_NETWORK_ERROR";
                break;

            case 3:
                value = "Admob \u015fuanda size reklam veremiyor.";
                value = value + " \n Hata Kodu: 3 - ERROR_CODE_NO_FILL";
                break;
        }
        return value;
    }
}
