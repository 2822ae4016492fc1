package com.obrezo.entityskin.skins.render;

import android.graphics.Bitmap;

public class SkinRender {

    // A legacy 64x32 skin has no left arm and leg: Minecraft draws them as the right ones mirrored.
    // Each face of the right leg and arm, {fromX, fromY, toX, toY, width, height}, goes flipped to its
    // place in the left one's 64x64 layout; the outer and inner sides trade places.
    private static final int[][] MIRRORED_FACES = {
            {4, 16, 20, 48, 4, 4}, {8, 16, 24, 48, 4, 4},
            {0, 20, 24, 52, 4, 12}, {4, 20, 20, 52, 4, 12}, {8, 20, 16, 52, 4, 12}, {12, 20, 28, 52, 4, 12},
            {44, 16, 36, 48, 4, 4}, {48, 16, 40, 48, 4, 4},
            {40, 20, 40, 52, 4, 12}, {44, 20, 36, 52, 4, 12}, {48, 20, 32, 52, 4, 12}, {52, 20, 44, 52, 4, 12},
    };

    public static boolean isOldSkin(Bitmap skin) {
        return skin.getWidth() == 64 && skin.getHeight() == 32;
    }

    public static Bitmap convertSkin(Bitmap oldSkin) {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        int[] top = new int[64 * 32];
        oldSkin.getPixels(top, 0, 64, 0, 0, 64, 32);
        skin.setPixels(top, 0, 64, 0, 0, 64, 32);
        for (int[] face : MIRRORED_FACES) {
            for (int y = 0; y < face[5]; y++) {
                for (int x = 0; x < face[4]; x++) {
                    skin.setPixel(face[2] + x, face[3] + y, oldSkin.getPixel(face[0] + face[4] - 1 - x, face[1] + y));
                }
            }
        }
        return skin;
    }
}
