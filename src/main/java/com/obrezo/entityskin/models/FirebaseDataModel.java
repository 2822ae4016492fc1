/*
 * Collects one FirebaseMVC per skin, in the order AddDataToArrayList is called; the getter returns
 * the list itself, so callers can read and change it.
 */
package com.obrezo.entityskin.models;

import java.util.ArrayList;

public class FirebaseDataModel {
    private final ArrayList<FirebaseMVC> firebaseMVCArrayList = new ArrayList<>();

    public ArrayList<FirebaseMVC> getFirebaseMVCArrayList() {
        return firebaseMVCArrayList;
    }

    // A count that is not stored reads as 0.
    public void AddDataToArrayList(String downloads, String views, int showSkinID, int downSkinID, int skinPosition) {
        firebaseMVCArrayList.add(new FirebaseMVC(downloads == null ? "0" : downloads, views == null ? "0" : views,
                showSkinID, downSkinID, skinPosition));
    }
}
