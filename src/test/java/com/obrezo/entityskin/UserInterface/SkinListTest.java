/*
 * Checks MainActivity's skin list end to end: rows bound from the skin model and the database
 * counts, drawer sorting, the rate, privacy and exit items, the privacy page, and downloads and
 * installs through MediaStore or external storage. Each test gets a freshly set-up activity from
 * openList. idle and stored are static and public so SkinPreviewTest can use them too. stored
 * reads a database value with a one-time listener and then idles so that its callback runs.
 */
package com.obrezo.entityskin.UserInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.DexterActivity;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.models.FirebaseMVC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.ToIntFunction;

@RunWith(RobolectricTestRunner.class)
public class SkinListTest {
    /**
     * Kept so tests can pause the activity; activity and list are taken from it in openList.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openList() {
        // setup runs create, start and resume, and the idle lets posted work run before the list
        // is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        list = activity.findViewById(R.id.recylerview);
    }

    public static void idle() {
        // Each call runs what the main looper has due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // What the database holds at a path, read as the app reads it.
    public static String stored(String path) {
        // A one-element array because the anonymous listener can only write through a final
        // reference; it stays null if the callback has not run by the end of the idle or the path
        // holds no value.
        String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    private View row(int position) {
        // Only positions the RecyclerView has laid out have a holder; any other position gives
        // null here, so callers scroll to a row first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void select(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void listShowsEverySkinWithItsCounts() {
        List<FirebaseMVC> skins = activity.firebaseDataModel.getFirebaseMVCArrayList();
        // The model and the adapter both hold 211 skins; entry 7 pairs the display drawable a7
        // with the download drawable b7.
        assertEquals(211, skins.size());
        assertEquals(211, list.getAdapter().getItemCount());
        assertEquals(R.drawable.a7, skins.get(7).getShowSkinID());
        assertEquals(R.drawable.b7, skins.get(7).getDownSkinID());
        View row = row(1);
        // Titles are one-based, so position 1 reads "# 2"; its counts come from the database path
        // for the same index padded to four digits, skin0001.
        assertEquals("# 2", text(row, R.id.tvTitle));
        assertEquals(stored("skin0001/downloads") + " Downloads", text(row, R.id.tvDownload));
        assertEquals(stored("skin0001/views") + " Views", text(row, R.id.tvView));
        assertEquals(View.GONE, activity.findViewById(R.id.rotateloading).getVisibility());

        // Scrolled down, to the top and back, each row still shows its own skin.
        list.scrollBy(0, 20 * row(0).getHeight());
        // After the scroll the last child gives a far position; jumping to 0 and back rebinds
        // recycled holders, and every visible row must still title its own position.
        int bottom = list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1));
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(bottom);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i);
            assertEquals("# " + (list.getChildAdapterPosition(shown) + 1), text(shown, R.id.tvTitle));
        }
    }

    /**
     * Checks the model list by the given count, then checks that row 0 shows the top entry: one
     * with skinPosition 41 and a count of 900 must read "# 42" and "900 Downloads".
     */
    private void assertHighestFirst(ToIntFunction<FirebaseMVC> count, int textId, String suffix) {
        List<FirebaseMVC> skins = activity.firebaseDataModel.getFirebaseMVCArrayList();
        for (int i = 1; i < skins.size(); i++) {
            // Each count must be at least the next one; equal neighbours pass.
            assertTrue(count.applyAsInt(skins.get(i - 1)) >= count.applyAsInt(skins.get(i)));
        }
        FirebaseMVC top = skins.get(0);
        assertEquals("# " + (top.getSkinPosition() + 1), text(row(0), R.id.tvTitle));
        assertEquals(count.applyAsInt(top) + suffix, text(row(0), textId));
    }

    @Test
    public void drawerSortsAndReadsTheListAgain() {
        select(R.id.nav_most_download);
        assertHighestFirst(FirebaseMVC::getDownStr, R.id.tvDownload, " Downloads");
        assertEquals("Most Downloaded", ShadowToast.getTextOfLatestToast());
        // The top downloaded skin is kept so the view sort can be shown to put a different skin
        // first in this data.
        int topDownloaded = activity.firebaseDataModel.getFirebaseMVCArrayList().get(0).getSkinPosition();

        select(R.id.nav_most_view);
        assertHighestFirst(FirebaseMVC::getViewStr, R.id.tvView, " Views");
        assertEquals("Most Viewed", ShadowToast.getTextOfLatestToast());
        assertTrue(topDownloaded != activity.firebaseDataModel.getFirebaseMVCArrayList().get(0).getSkinPosition());

        select(R.id.nav_home);
        // Home brings back all 211 entries in index order, position 0 first.
        assertEquals(211, activity.firebaseDataModel.getFirebaseMVCArrayList().size());
        assertEquals("# 1", text(row(0), R.id.tvTitle));

        // A change is read once into a fresh list, and no more once the list is paused.
        FirebaseDatabase.getInstance().getReference("skin0000/downloads").setValue("777");
        // After the write the list still holds 211 entries, so the reread replaces the rows rather
        // than adding to them, and row 0 shows the new count.
        idle();
        assertEquals(211, activity.firebaseDataModel.getFirebaseMVCArrayList().size());
        assertEquals("777 Downloads", text(row(0), R.id.tvDownload));
        // Once paused, a second write must leave the model at 777; getDownStr gives an int here.
        controller.pause();
        FirebaseDatabase.getInstance().getReference("skin0000/downloads").setValue("778");
        idle();
        assertEquals(777, activity.firebaseDataModel.getFirebaseMVCArrayList().get(0).getDownStr());
    }

    @Test
    public void drawerRatesOpensPrivacyAndExits() {
        select(R.id.nav_rateapp);
        // Rate starts an ACTION_VIEW intent at the store page for the app's own package id.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obrezo.entityskin", rate.getDataString());

        select(R.id.nav_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(privacy_policy.class.getName(), privacy.getComponent().getClassName());

        select(R.id.nav_exit);
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPageShowsThePolicyAndCloses() throws Exception {
        privacy_policy page = Robolectric.buildActivity(privacy_policy.class).setup().get();
        WebView web = page.findViewById(R.id.privacyid);
        // The page's WebView loads privacy.html from the app's assets, and that asset must be
        // non-empty; the close button finishes the page.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.getAssets().open("privacy.html").available() > 0);
        page.findViewById(R.id.close_privacy).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadSavesTheSkinCountsItAndOpensThePreview() {
        int before = Integer.parseInt(stored("skin0002/downloads"));
        row(2).findViewById(R.id.btnDownload).performClick();
        controller.pause();
        idle();

        // The first MediaStore insert is named from the row position, Skin2.PNG, under the
        // Pictures relative path; the download count rises by exactly one, and the preview gets
        // the download drawable b2 as SKIN_ID.
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Skin2.PNG", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Pictures/Entity Skins", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(activity.getString(R.string.skin_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Integer.parseInt(stored("skin0002/downloads")));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinRenderActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(R.drawable.b2, preview.getIntExtra("SKIN_ID", 0));
    }

    @Test
    public void downloadOnAndroid9SavesOnlyWithPermissionAndWhereItCan() throws Exception {
        // SDK_INT is forced to Android 9 by reflection and restored in finally, so later tests in
        // the same run see the real value even if a step throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            row(1).findViewById(R.id.btnDownload).performClick();
            // The click starts Dexter's own activity; building it from that intent and answering
            // its request with a denial plays out the user refusing.
            DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            int request = shadowOf(prompt).getLastRequestedPermission().requestCode;
            prompt.onRequestPermissionsResult(request, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            idle();
            // With the permission denied, no file appears in the Entity Skins folder on external
            // storage.
            File folder = new File(Environment.getExternalStorageDirectory(), "Entity Skins");
            assertFalse(new File(folder, "Skin1.PNG").exists());

            // Granted, but a file stands where the folder should be.
            assertTrue(folder.createNewFile());
            // The granted retry must end in the skin_not_saved toast that is checked after
            // finally.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            row(1).findViewById(R.id.btnDownload).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(activity.getString(R.string.skin_not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installOnAndroid9WritesMinecraftsCustomSkin() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            row(1).findViewById(R.id.btnLoad).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // On Android 9 with storage granted, installing must leave a non-empty Custom.PNG under
        // Minecraft's folder on external storage, show skin_installed and open the preview with
        // b1.
        File custom = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/Custom.PNG");
        assertTrue(custom.length() > 0);
        assertEquals(activity.getString(R.string.skin_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.b1, shadowOf(activity).getNextStartedActivity().getIntExtra("SKIN_ID", 0));
    }
}
