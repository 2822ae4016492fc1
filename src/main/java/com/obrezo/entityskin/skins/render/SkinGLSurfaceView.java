/*
 * A GLSurfaceView that holds its MinecraftSkinRenderer and turns the model with horizontal drags,
 * writing the renderer's mAngleY from the UI thread.
 */
package com.obrezo.entityskin.skins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SkinGLSurfaceView extends GLSurfaceView {
    MinecraftSkinRenderer mRenderer;
    private float mDensity;
    private float mPreviousX;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before any touch arrives, because onTouchEvent uses mRenderer and mDensity;
     * GLSurfaceView also allows setRenderer only once.
     */
    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        mRenderer = renderer;
        mDensity = density;
        super.setRenderer(renderer);
    }

    // A finger dragged sideways turns the model: half a degree for each density-independent pixel.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mRenderer.mAngleY += (event.getX() - mPreviousX) / mDensity / 2f;
        }
        // Updated on every event, ACTION_DOWN included, so a new drag is measured from where the
        // finger lands.
        mPreviousX = event.getX();
        return true;
    }
}
