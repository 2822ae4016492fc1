/*
 * Holds one skin's download and view counts as strings, along with its IDs and position; the count
 * getters parse those strings to int on each call.
 */
package com.obrezo.entityskin.models;

public class FirebaseMVC {
    public String downStr;
    public String viewStr;
    public int showSkinID;
    public int downSkinID;
    public int skinPosition;

    public FirebaseMVC(String downStr, String viewStr, int showSkinID, int downSkinID, int skinPosition) {
        this.downStr = downStr;
        this.viewStr = viewStr;
        this.showSkinID = showSkinID;
        this.downSkinID = downSkinID;
        this.skinPosition = skinPosition;
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a whole int, such as "1.5"
     * or a count beyond int range.
     */
    public int getDownStr() {
        return Integer.parseInt(downStr);
    }

    public int getViewStr() {
        return Integer.parseInt(viewStr);
    }

    public int getShowSkinID() {
        return showSkinID;
    }

    public int getDownSkinID() {
        return downSkinID;
    }

    public int getSkinPosition() {
        return skinPosition;
    }
}
