package com.obrezo.entityskin.skins.render;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

// The character MinecraftSkinRenderer draws: head, body, two arms and two legs, each a box
// textured from the standard 64x64 skin layout. One unit is one skin pixel; y is up, it faces +z.
public class MinecraftCharacter {
    private static final int VERTICES_PER_BOX = 36;
    // Each face's corners (bit 2: x, bit 1: y, bit 0: z, set at the far side) as its texture shows
    // them, top-left, top-right, bottom-right, bottom-left: front, back, right, left, top, bottom.
    private static final int[][] FACES = {{3, 7, 5, 1}, {6, 2, 0, 4}, {2, 3, 1, 0}, {7, 6, 4, 5}, {2, 6, 7, 3}, {1, 5, 4, 0}};
    // Where arms (shoulders) and legs (hips) swing from.
    private static final float[] PIVOT_Y = {0, 0, 22, 22, 12, 12};

    private final FloatBuffer mVertices = floats(6 * VERTICES_PER_BOX * 3);
    private final FloatBuffer mTexCoords = floats(6 * VERTICES_PER_BOX * 2);
    private final long mStart = SystemClock.uptimeMillis();
    private boolean mRunning;

    public MinecraftCharacter(boolean slim) {
        int arm = slim ? 3 : 4;
        // {x, y, z, width, height, depth, u, v}: head, body, right arm, left arm, right leg, left leg
        float[][] parts = {
                {-4, 24, -4, 8, 8, 8, 0, 0},
                {-4, 12, -2, 8, 12, 4, 16, 16},
                {-4 - arm, 12, -2, arm, 12, 4, 40, 16},
                {4, 12, -2, arm, 12, 4, 32, 48},
                {-4, 0, -2, 4, 12, 4, 0, 16},
                {0, 0, -2, 4, 12, 4, 16, 48},
        };
        for (float[] p : parts) {
            float w = p[3], h = p[4], d = p[5], u = p[6], v = p[7];
            // each face's texture rectangle: left, top, width, height
            float[][] rects = {{u + d, v + d, w, h}, {u + d + w + d, v + d, w, h}, {u, v + d, d, h},
                    {u + d + w, v + d, d, h}, {u + d, v, w, d}, {u + d + w, v, w, d}};
            for (int f = 0; f < 6; f++) {
                float[] r = rects[f];
                float[][] uv = {{r[0], r[1]}, {r[0] + r[2], r[1]}, {r[0] + r[2], r[1] + r[3]}, {r[0], r[1] + r[3]}};
                for (int corner : new int[]{0, 3, 2, 0, 2, 1}) {
                    int c = FACES[f][corner];
                    mVertices.put(p[0] + ((c & 4) != 0 ? w : 0)).put(p[1] + ((c & 2) != 0 ? h : 0)).put(p[2] + ((c & 1) != 0 ? d : 0));
                    mTexCoords.put(uv[corner][0] / 64f).put(uv[corner][1] / 64f);
                }
            }
        }
        mVertices.position(0);
        mTexCoords.position(0);
    }

    private static FloatBuffer floats(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void SetRunning(boolean running) {
        mRunning = running;
    }

    void draw(GL10 gl) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
        // Running swings each arm against the leg on its side, and the two sides against each other.
        float swing = mRunning ? 40f * (float) Math.sin((SystemClock.uptimeMillis() - mStart) / 150.0) : 0f;
        float[] angles = {0, 0, swing, -swing, -swing, swing};
        for (int part = 0; part < 6; part++) {
            gl.glPushMatrix();
            gl.glTranslatef(0f, PIVOT_Y[part], 0f);
            gl.glRotatef(angles[part], 1f, 0f, 0f);
            gl.glTranslatef(0f, -PIVOT_Y[part], 0f);
            gl.glDrawArrays(GL10.GL_TRIANGLES, part * VERTICES_PER_BOX, VERTICES_PER_BOX);
            gl.glPopMatrix();
        }
    }
}
