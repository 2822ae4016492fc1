/*
 * Draws the MinecraftCharacter on a GLSurfaceView with a skin bitmap as its texture, turned about
 * the vertical axis by mAngleY. Other threads only set fields: updateTexture swaps the bitmap and
 * raises a flag, and SkinGLSurfaceView's touch handling changes mAngleY. The GL thread reads both
 * fields in each onDrawFrame. onSurfaceCreated has to run before the first frame, since it creates
 * the texture that the frames bind.
 */
package com.obrezo.entityskin.skins.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {
    public MinecraftCharacter mCharacter;
    private final Context mContext;
    private final int mSkinRes;
    // The skin texture, uploaded on the GL thread at the next frame after it changes.
    volatile Bitmap mSkin;
    /**
     * Set by updateTexture and by each new surface. onDrawFrame clears it before uploading, so if
     * a skin arrives during an upload, the flag is still up and the next frame uploads it again.
     */
    private volatile boolean mSkinChanged;
    private int mTexture;
    /**
     * Degrees about the y axis, written on the UI thread by SkinGLSurfaceView. The value is not
     * wrapped to 0-360, and glRotatef accepts any angle.
     */
    volatile float mAngleY;

    public MinecraftSkinRenderer(Context context, int skinRes, boolean slim) {
        mContext = context;
        mSkinRes = skinRes;
        mCharacter = new MinecraftCharacter(slim);
    }

    public void updateTexture(Bitmap skin) {
        mSkin = skin;
        mSkinChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        // Texels with alpha of 0.1 or less are not drawn, so transparent parts of the skin leave
        // gaps instead of solid pixels.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        mTexture = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
        // Nearest filtering keeps each skin pixel a sharp square when it is enlarged on screen.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        // A new surface has no texture yet: the skin given so far, else skinRes.
        if (mSkin == null) {
            mSkin = BitmapFactory.decodeResource(mContext.getResources(), mSkinRes);
        }
        mSkinChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A 45-degree vertical field of view; near 1 and far 200 comfortably contain the model
        // drawn at distance 50.
        GLU.gluPerspective(gl, 45f, (float) width / height, 1f, 200f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
        if (mSkinChanged) {
            mSkinChanged = false;
            // texImage2D has to run on the GL thread, which is why updateTexture only stores the
            // bitmap and raises the flag.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mSkin, 0);
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // The character is 32 pixels tall: its middle, at a distance where it fills most of the view.
        gl.glTranslatef(0f, -16f, -50f);
        // The rotation comes after the move away from the camera, so the model spins about its own
        // vertical axis rather than around the camera.
        gl.glRotatef(mAngleY, 0f, 1f, 0f);
        mCharacter.draw(gl);
    }
}
