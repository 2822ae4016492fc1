/*
 * Shows a full-screen splash while AdMob and Unity Ads start, then after two seconds opens
 * MainActivity and closes itself.
 */
package com.obrezo.entityskin.UserInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UnityAds.UnityAdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SplasScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splas_screen);

        // The completion callback is empty, so the timer below does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        UnityAdManager.Instance().initializeUnityAds(this);

        // The wait runs on a background thread so the UI thread is not blocked. finish in finally
        // closes the splash even if the sleep is interrupted, and in that case MainActivity is not
        // started.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            }
        };
        thread.start();


    }
}
