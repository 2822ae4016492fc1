/*
 * Checks the 3D preview path. Opening a row counts a view and hands SkinRenderActivity the skin
 * that its renderer then holds, and coming back brings the list to that row again.
 * MinecraftSkinRenderer is also driven on a GL10 that only records calls. SkinRender.convertSkin
 * is checked pixel by pixel against its MIRRORED_FACES table. The list test uses SkinListTest's
 * idle and stored helpers.
 */
package com.obrezo.entityskin.skins.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obrezo.entityskin.UserInterface.SkinListTest.idle;
import static com.obrezo.entityskin.UserInterface.SkinListTest.stored;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UserInterface.MainActivity;
import com.obrezo.entityskin.UserInterface.SkinRenderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class SkinPreviewTest {

    @Test
    public void previewCountsTheViewShowsTheSkinAndReturnsToTheRow() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        RecyclerView list = main.get().findViewById(R.id.recylerview);
        // Row 150 has no holder until the list scrolls to it.
        list.scrollToPosition(150);
        idle();
        String before = stored("skin0150/views");
        list.findViewHolderForAdapterPosition(150).itemView.findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused, as it would be behind the preview, and resumed only after the result
        // comes back.
        main.pause();

        ActivityController<SkinRenderActivity> preview = Robolectric.buildActivity(SkinRenderActivity.class, open).setup();
        idle();
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(stored("skin0150/views")));
        MinecraftSkinRenderer renderer = ((SkinGLSurfaceView) preview.get().findViewById(R.id.fullScreenSurfaceView)).mRenderer;
        // The renderer's skin must match b150, the download drawable for that position.
        assertTrue(renderer.mSkin.sameAs(BitmapFactory.decodeResource(preview.get().getResources(), R.drawable.b150)));

        preview.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview.get()).getResultCode());
        list.scrollToPosition(0); // wherever the list stands meanwhile, it goes back to the row
        // The result is handed back by hand through the shadow; after resume, row 150 must lie in
        // the visible range even though the list was scrolled to 0.
        shadowOf(main.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(preview.get()).getResultIntent());
        main.resume();
        idle();
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(rows.findFirstVisibleItemPosition() <= 150 && 150 <= rows.findLastVisibleItemPosition());
    }

    @Test
    public void rendererDrawsTheSixPartsOfTheCharacter() {
        List<String> calls = new ArrayList<>();
        // Each GL10 call is recorded by name and returns null, so the renderer runs with no GL
        // context.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
        MinecraftSkinRenderer renderer = new MinecraftSkinRenderer(RuntimeEnvironment.getApplication(), R.drawable.nullchar, false);
        // Running makes draw work out the limb swing from uptime, so the rotation path runs too.
        renderer.mCharacter.SetRunning(true);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 320, 480);
        renderer.onDrawFrame(gl);
        assertTrue(renderer.mSkin.getWidth() == 64 && calls.contains("glBindTexture"));
        // MinecraftCharacter.draw issues one glDrawArrays call per box of 36 vertices: head, body,
        // two arms and two legs.
        assertEquals(6, Collections.frequency(calls, "glDrawArrays"));
    }

    @Test
    public void oldSkinsAreTold64x32AndGetMirroredLeftLimbs() {
        Bitmap old = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        old.setPixel(10, 2, 0xFF112233);  // head
        old.setPixel(0, 20, 0xFFAA0000);  // right leg, outer side, first column
        old.setPixel(4, 20, 0xFF00AA00);  // right leg, front, first column
        old.setPixel(45, 16, 0xFF0000AA); // right arm, top, second column
        assertTrue(SkinRender.isOldSkin(old));

        Bitmap skin = SkinRender.convertSkin(old);
        assertFalse(SkinRender.isOldSkin(skin));
        assertEquals(64, skin.getHeight());
        // The top 64x32 is copied unchanged, so the head pixel and the right leg pixel keep their
        // places.
        assertEquals(0xFF112233, skin.getPixel(10, 2));
        assertEquals(0xFFAA0000, skin.getPixel(0, 20));
        // Per MIRRORED_FACES, source column x goes to toX + width - 1 - (x - fromX): outer side
        // (0,20) lands at 24 + 3 = 27, front (4,20) at 20 + 3 = 23, and arm top (45,16) at 36 + 2
        // = 38, on rows 52 and 48.
        assertEquals(0xFFAA0000, skin.getPixel(27, 52)); // left leg, outer side, last column
        assertEquals(0xFF00AA00, skin.getPixel(23, 52)); // left leg, front, last column
        assertEquals(0xFF0000AA, skin.getPixel(38, 48)); // left arm, top, third column
        // (20,53) takes the old (7,21), which was never set, so it reads 0.
        assertEquals(0, skin.getPixel(20, 53));
    }
}
