/*
 * Shows one skin full screen on a translucent GL surface and counts one view for it. From the
 * launching intent it reads POS, which picks the database node whose views string is incremented.
 * It also reads SKIN_ID, the drawable decoded and given to MinecraftSkinRenderer, and POS_ORGI,
 * which is handed back as POS when Back is pressed. Old-format skins are converted by SkinRender
 * before they become the texture.
 */
package com.obrezo.entityskin.UserInterface;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrezo.entityskin.AdmobAds.LargeBanner;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UnityAds.UnityAdManager;
import com.obrezo.entityskin.skins.render.MinecraftSkinRenderer;
import com.obrezo.entityskin.skins.render.SkinGLSurfaceView;
import com.obrezo.entityskin.skins.render.SkinRender;
import com.obrezo.entityskin.skins.utils.ScreenSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SkinRenderActivity extends Activity {

    FirebaseDatabase database;
    MinecraftSkinRenderer mRenderer;
    DatabaseReference myRefView;
    FrameLayout frameLayout;

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns POS_ORGI under the key POS with RESULT_OK, the key MainActivity reads in
        // onActivityResult.
        returnIntent.putExtra("POS", getIntent().getExtras().getInt("POS_ORGI"));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the layout is set
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        database = FirebaseDatabase.getInstance();
        int pos = (getIntent().getExtras().getInt("POS"));

        // Pads pos with leading zeros to four digits to form the node key: 7 gives skin0007, 42
        // gives skin0042, and 1234 stays skin1234. Values of 10000 or more are left unpadded.
        String plusStr = String.valueOf(pos);
        if (pos < 10) {
            plusStr = "000" + pos;
        } else if (pos > 9 & pos < 100) {
            plusStr = "00" + pos;
        } else if (pos > 99 & pos < 1000) {
            plusStr = "0" + pos;
        } else if (pos > 999 & pos < 10000) {
            plusStr = String.valueOf(pos);
        }

        myRefView = database.getReference("skin" + plusStr + "/views");

        // One-element arrays let the anonymous listener assign these locals, which must be
        // effectively final.
        final String[] getView = {null};
        final String[] sonuc = new String[1];
        // A single read followed by a write of the count plus one; when no value exists the count
        // starts at "1".
        myRefView.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                getView[0] = dataSnapshot.getValue(String.class);
                Log.d("ContentValues", "Value is: " + getView[0]);
                if (getView[0] != null) {
                    // e.g. a stored "41" is written back as "42".
                    sonuc[0] = String.valueOf(Integer.parseInt(getView[0]) + 1);
                    myRefView.setValue(sonuc[0]);
                } else {
                    sonuc[0] = "1";
                    myRefView.setValue(sonuc[0]);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("ContentValues", "Failed to read value.", error.toException());
            }
        });


        setContentView(R.layout.full_skin_render);
        frameLayout = findViewById(R.id.frameLayout);
        // bringToFront draws the ad frame above its siblings in the layout.
        frameLayout.bringToFront();


        SkinGLSurfaceView surfaceView = findViewById(R.id.fullScreenSurfaceView);
        ConstraintLayout constraintLayout = findViewById(R.id.fullScreenCons);


        // The renderer starts with the nullchar drawable; the real skin texture is set at the end
        // of onCreate through setSkinBitmap.
        mRenderer = new MinecraftSkinRenderer(this, R.drawable.nullchar, false);

        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil. The second
        // setFormat replaces the first, so the surface is TRANSLUCENT.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceView.setZOrderOnTop(true);
        Resources res = getResources();
        float phyDPI = res.getDisplayMetrics().density;
        surfaceView.setRenderer(mRenderer, phyDPI);
        surfaceView.setRenderMode(SkinGLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.mCharacter.SetRunning(true);


        double stepSize = 0.5;      //you can increase this value

        double height = ScreenSize.getHeightPX(this);

        int heightIn;

        // heightIn is half the screen height in pixels, rounded, e.g. 1920 gives 960. widthIn is
        // raised to heightIn when it is smaller.
        heightIn = (int) Math.round(height * stepSize); // to avoid rounding errors like 699,9999999

        int widthIn = Math.round(ScreenSize.getWidthPX(this));

        if (heightIn > widthIn) {
            widthIn = heightIn;
        }

        Log.d("ContentValues", "GLSurfaceView: Full height " + (ScreenSize.getHeightPX(this) / 2));
        Log.d("ContentValues", "GLSurfaceView: Full width " + (ScreenSize.getWidthPX(this)));
        Log.d("ContentValues", "GLSurfaceView: height " + heightIn);
        Log.d("ContentValues", "GLSurfaceView: width " + widthIn);
        // Math.round(-0.150) is 0, so the top margin set below is 0.
        double scale = -0.150;

        // The surface's container gets the full width and heightIn as its height.
        ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightIn);
        params1.setMargins(0, (int) Math.round(scale), 0, 0);

        constraintLayout.setLayoutParams(params1);
        // SKIN_ID must be a drawable resource id; decodeResource returns null if it cannot decode
        // it, and that null goes on to setSkinBitmap.
        Bitmap bm = CreateBitmapFromDrawable(getIntent().getExtras().getInt("SKIN_ID"));
        setSkinBitmap(bm);
    }


    /**
     * Converts an old-format skin before uploading it as the renderer's texture. Any exception is
     * caught and printed, so a bad bitmap does not close the activity.
     */
    protected void setSkinBitmap(Bitmap bm) {
        try {
            Bitmap bitmap = bm;
            if (SkinRender.isOldSkin(bitmap)) {
                Log.d("ContentValues", "setSkinBitmap: isOldSkin");
                bitmap = SkinRender.convertSkin(bitmap);
            }
            mRenderer.updateTexture(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected Bitmap CreateBitmapFromDrawable(int x) {
        return BitmapFactory.decodeResource(getResources(), x);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new AdView is placed in frameLayout on each resume.
        LargeBanner.AdmobBanner(this, new AdView(this), frameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnityAdManager.Instance().destroyBanner();
    }
}
