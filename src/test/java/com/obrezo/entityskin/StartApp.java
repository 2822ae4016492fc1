package com.obrezo.entityskin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, with Robolectric as the app's host: starts the activity the manifest names as the
 * launcher, lets the splash hand over to the main screen, and prints the rows it then shows.
 * Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher, so the run follows whichever activity it names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        System.out.println("Started " + splash.getLocalClassName());
        // Waits in real time with no limit, so a splash that never finishes hangs the run.
        while (!splash.isFinishing()) {
            Thread.sleep(50);
        }
        // Robolectric records the splash's started intent without launching it, so it is started
        // here.
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = main.findViewById(R.id.recylerview);
        System.out.println(main.getLocalClassName() + " shows " + list.getAdapter().getItemCount() + " skins; on screen:");
        // Prints just the laid-out rows, not every item the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.tvTitle) + " | " + text(row, R.id.tvDownload) + " | " + text(row, R.id.tvView));
        }
    }

    /**
     * Builds whatever class the intent names; asSubclass throws if that class is not an Activity.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
