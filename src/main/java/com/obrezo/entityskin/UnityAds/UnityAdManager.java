/*
 * Wraps the Unity Ads SDK in a lazily created shared instance: it initializes the SDK, shows a
 * bottom banner inside the activity's frameLayout view and checks for or shows an interstitial.
 * showBannerAd waits in steps of 3000 ms for initialization when the SDK is not ready. After an
 * interstitial finishes, the SDK listener requests the next one using the activity that
 * showInterstial saved. A banner error sets bannerLoad to false and starts initialization again.
 */
package com.obrezo.entityskin.UnityAds;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.obrezo.entityskin.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityAdManager {

    /**
     * Set only by showInterstial; the finish listener passes it when reloading the interstitial.
     */
    private Activity mContext;
    private boolean testMode = false;
    private static UnityAdManager instance;
    private UnityAdManager(){}

    private FrameLayout bannerContainer;
    /**
     * Set to true on banner load and to false on banner error; not read in this class.
     */
    public boolean bannerLoad = true;
    private View bannerView;

    /**
     * Runs from showBannerAd and again after each banner error, and registers unityAdsListener
     * each time it runs.
     */
    public void initializeUnityAds(Activity activity){
        UnityAds.initialize(activity,unityGameId,testMode);
        UnityAds.addListener(unityAdsListener);
    }

    private static String TAG="UnityTest";

    private String unityGameId="YOUR_UNITY_GAME_ID";
    private String BannerId="Banner_Android";
    private String InterstitialId="Interstitial_Android";

    /**
     * Every caller, including AdmobAds, shares this one instance, its banner view and its saved
     * activity.
     */
    public static UnityAdManager Instance(){
        if(instance == null) {
            instance = new UnityAdManager();
        }
        return instance;
    }


    IUnityAdsListener unityAdsListener=new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            Log.d(TAG, "onUnityAdsReady: ");
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.d(TAG, "onUnityAdsStart: ");
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            Log.d(TAG, "onUnityAdsFinish: ");
            // Reloading after each finish lets a later isInterstialLoad report a ready ad again.
            loadInterstitialAd(mContext);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Log.d(TAG, "onUnityAdsError: "+message+"   "+error);
        }
    };



    /**
     * Looks up the container in the given activity on every call. The bottom-center position is
     * set only when no banner view is held. A new listener replaces the previous one each time.
     */
    public void showBannerAdPre(Activity context){
        Log.d(TAG, "showBannerAd: outside");
        bannerContainer=context.findViewById(R.id.frameLayout);
        if(bannerView==null) {
            Log.d(TAG, "showBannerAd: banner is null");
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(context, BannerId);
        }else{
            Log.d(TAG, "showBannerAd: banner is not null");
            UnityBanners.loadBanner(context, BannerId);
        }



        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                bannerLoad = true;
                Log.d(TAG, "onUnityBannerLoaded: upper " + bannerLoad );
                bannerView = view;
                // Removing the existing children first keeps only the newest banner in the
                // container.
                if (bannerContainer.getChildCount() <= 0)
                {
                    bannerContainer.addView(bannerView);
                } else {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerView);
                }
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {
                // Clearing the view makes the next showBannerAdPre set the banner position again.
                bannerView=null;
                Log.d(TAG, "onUnityBannerUnloaded: ");
            }

            @Override
            public void onUnityBannerShow(String placementId) {
                Log.d(TAG, "onUnityBannerShow: ");
            }

            @Override
            public void onUnityBannerClick(String placementId) {
                Log.d(TAG, "onUnityBannerClick: ");
            }

            @Override
            public void onUnityBannerHide(String placementId) {
                Log.d(TAG, "onUnityBannerHide: ");
            }

            @Override
            public void onUnityBannerError(String message) {
                Log.d(TAG, "onUnityBannerError: " + message);
                bannerLoad = false;
                // Re-initializing gives a later showBannerAd call a chance to succeed.
                initializeUnityAds(context);
            }
        });
    }
    /**
     * If the SDK is ready, the banner is requested at once. Otherwise it initializes the SDK and
     * checks again after 3000 ms. If it is still not initialized, it waits another 3000 ms and
     * requests the banner anyway, about 6 s in total.
     */
    public void showBannerAd(final Activity context){


        if (UnityAds.isReady())
        {
            Log.d(TAG, "onResume: Direct Banner loaded");
            showBannerAdPre(context);
        } else {
            Log.d(TAG, "showBannerAd: Else COnd");
            initializeUnityAds(context);
            // Give the SDK time to initialize before requesting the banner
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: 3000 Else handler running");
                    if (UnityAds.isInitialized())
                    {
                        Log.d(TAG, "run: If Condition");
                        showBannerAdPre(context);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "run: Else Cond 3000 Else handler running");
                                showBannerAdPre(context);
                            }
                        }, 3000);
                    }
                }
            }, 3000);
        }

    }
    public void destroyBanner(){
        Log.d(TAG, "destroyBanner: ");
        UnityBanners.destroy();
    }

    /**
     * Requests a load of the interstitial placement; readiness is checked later through
     * isInterstialLoad.
     */
    public void loadInterstitialAd(Activity context){
        Log.d(TAG, "loadInterstitialAd: in unity");
        UnityAds.load(InterstitialId);
    }

    /**
     * AdmobAds uses this as the fallback check when no AdMob interstitial is loaded.
     */
    public boolean isInterstialLoad()
    {
        return UnityAds.isReady(InterstitialId);
    }

    /**
     * Shows the ad only when the placement is ready, and saves the activity for the reload after
     * it finishes; otherwise it just logs and returns.
     */
    public void showInterstial(Activity activity)
    {
        if (UnityAds.isReady(InterstitialId))
        {
            Log.d(TAG, "showInterstial: Unity");
            UnityAds.show(activity, InterstitialId);
            mContext=activity;
        } else {
            Log.d(TAG, "showInterstial: Unity ad interstitial is not ready yet");
        }
    }





}
