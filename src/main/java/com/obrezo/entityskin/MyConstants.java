/*
 * Shared constants: the drawable name prefix, the fixed number of listed skins, and ad display
 * switches.
 */
package com.obrezo.entityskin;

public class MyConstants {
    public static String TAG_NAME = "a";
    public static final String TAG_RENDER = "b";

    public static final int TOTAL_SKIN = 211;
    public static final int KEY_SKIN = 1;
    public static Boolean SHOW_INTERSTITIAL = true;
    public static Boolean SHOW_BANNER = true;
}
