/*
 * Drives the app's ad paths under Robolectric: the splash screen's timed handover to MainActivity,
 * the count kept through AdmobAds.GetSharedPrefForAdmob that brings up a wait dialog on every
 * second image click, and the main banner's move from AdMob to UnityAdManager. Tests advance the
 * paused main looper with idle, except the splash test, which waits on the real clock.
 */
package com.obrezo.entityskin.AdmobAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UnityAds.UnityAdManager;
import com.obrezo.entityskin.UserInterface.MainActivity;
import com.obrezo.entityskin.UserInterface.SplasScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void idle(Duration duration) {
        // Runs every task posted to the main looper that falls due within the given span, moving
        // the looper's clock forward by that much.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void splashStartsTheMainScreenAfterTwoSecondsAndFinishes() throws Exception {
        SplasScreen splash = Robolectric.buildActivity(SplasScreen.class).setup().get();
        // One second in, nothing may have started yet; the loop then polls every 50 ms and stops
        // after 5000 ms, so a stalled splash fails on the assertion instead of hanging.
        Thread.sleep(1000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        for (int waited = 0; !splash.isFinishing() && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everySecondViewShowsTheWaitHudUntilTheCountdownEnds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.recylerview);
        View image = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);

        // The first click only raises the stored count to 1 and shows no dialog; the second shows
        // it and sets the count back to 0.
        image.performClick();
        assertEquals(1, AdmobAds.GetSharedPrefForAdmob(activity));
        assertNull(ShadowDialog.getLatestDialog());

        image.performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // The dialog's content view holds one layout, and that layout's second child is the text.
        ViewGroup hudLayout = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Please wait", ((TextView) hudLayout.getChildAt(1)).getText().toString());
        assertEquals(0, AdmobAds.GetSharedPrefForAdmob(activity));
        idle(Duration.ofSeconds(5));
        assertFalse(hud.isShowing());
    }

    @Test
    public void mainBannerFallsBackToUnityWhenAdmobFails() {
        // Set before the activity starts so the test can see it turn false once the Unity banner
        // answers.
        UnityAdManager.Instance().bannerLoad = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = activity.findViewById(R.id.frameLayout);
        // AdView's loadAd posts onAdFailedToLoad with NO_FILL to the main looper, and the idle
        // below lets that callback run.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // AdMob's no-fill, Unity's three seconds to start, then its banner's answer
        idle(Duration.ofSeconds(4));
        assertFalse(UnityAdManager.Instance().bannerLoad);
    }
}
