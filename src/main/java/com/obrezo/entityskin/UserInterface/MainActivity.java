/*
 * Lists skins in a RecyclerView built from the children of the Firebase Realtime Database root.
 * Each child's views and downloads strings, plus two drawables found by name from a prefix and the
 * child's index, are added to the shared FirebaseDataModel, which SkinAdapter displays. The value
 * listener is attached in onCreate, removed in onPause and attached again by GetData when the
 * drawer's home item is chosen. The drawer's sort items reorder the same list in place by
 * downloads or views. onResume scrolls to lastPos, which comes back from an activity result, and
 * puts an AdMob banner into adFrame.
 */
package com.obrezo.entityskin.UserInterface;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrezo.entityskin.Adapters.SkinAdapter;
import com.obrezo.entityskin.AdmobAds.AdmobAds;
import com.obrezo.entityskin.MyConstants;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UnityAds.UnityAdManager;
import com.obrezo.entityskin.models.FirebaseDataModel;
import com.obrezo.entityskin.models.FirebaseMVC;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.victor.loading.rotate.RotateLoading;

import java.util.Collections;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the skin entries; it is cleared and refilled on every data change, and the drawer's
     * sort items sort it in place.
     */
    FirebaseDataModel firebaseDataModel;
    FirebaseMVC firebaseMVC;
    FrameLayout adFrame;
    RecyclerView recyclerView;
    SkinAdapter skinAdapter;
    FirebaseDatabase database;
    DatabaseReference myRef;
    /**
     * The listener currently attached to myRef; GetData and onPause remove it through this field,
     * so it must be reassigned each time a new one is added.
     */
    ValueEventListener valueEventListener;
    LinearLayoutManager linearLayoutManager;
    RotateLoading rotateLoading;
    /**
     * Index of the current child during a data change. It starts at -1 so the first increment
     * makes it 0, and it becomes the suffix of the drawable names, e.g. the third child gives
     * TAG_NAME + 2.
     */
    int skinINT = -1;
    /**
     * Adapter position used by onResume; it stays 0 until a result with request code 21 and
     * RESULT_OK supplies a POS extra.
     */
    int lastPos = 0;
    /**
     * Static array with one slot per skin, sized by MyConstants.TOTAL_SKIN.
     */
    public static int[] imgShow = new int[MyConstants.TOTAL_SKIN];


    @Override
    public void onBackPressed() {
        // Back closes every activity in this task through finishAffinity and then ends the whole
        // process.
        finishAffinity();
        System.exit(0);
    }

    /**
     * Removes the current listener and attaches a new one with the same body as in onCreate, so
     * the list is rebuilt from a fresh read of the database root and stays live until onPause.
     */
    public void GetData() {
        myRef.removeEventListener(valueEventListener);
        myRef.addValueEventListener(valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both resets happen before each pass, so indices restart at 0 for every snapshot
                // and entries are not appended twice.
                skinINT = -1;
                firebaseDataModel.getFirebaseMVCArrayList().clear();
                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    skinINT++;
                    // Both counts are read as strings, and a missing child gives null here, which
                    // is passed on unchanged.
                    String views = childDataSnapshot.child("views").getValue(String.class);
                    String downloads = childDataSnapshot.child("downloads").getValue(String.class);
                    String drawableText = MyConstants.TAG_NAME + skinINT;
                    String drawableBText = MyConstants.TAG_RENDER + skinINT;
                    // getIdentifier returns 0 when no drawable of that name exists, and it is the
                    // child's position, not its key, that decides which images it gets.
                    int drawableID = getResources().getIdentifier(drawableText, "drawable", getPackageName());
                    int drawableBID = getResources().getIdentifier(drawableBText, "drawable", getPackageName());

                    //Firebase Model/Data
                    firebaseDataModel.AddDataToArrayList(downloads, views, drawableID, drawableBID, skinINT);

                    Log.i("SAYI", String.valueOf(skinINT));
                    // The adapter and layout manager are recreated for every child, so after the
                    // loop the adapter shown is the one made on the last child, over the full
                    // list.
                    skinAdapter = new SkinAdapter(MainActivity.this, firebaseDataModel);
                    recyclerView.setAdapter(skinAdapter);

                    //RecyclerView View Set
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL); //Alt alta mı yan yana mı sıralansın.
                    recyclerView.setLayoutManager(linearLayoutManager);

                }
                // Hides the spinner started in onCreate once the snapshot has been processed, even
                // when it had no children.
                rotateLoading.stop();
                rotateLoading.setVisibility(View.GONE);
                Log.i("FINISH", "Bitti");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });

    }

    /**
     * Handles drawer choices, then closes the drawer whatever was picked and returns true so the
     * item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_home: {
                // The list is emptied first and GetData refills it from the database in child
                // order, which undoes any earlier sort.
                firebaseDataModel.getFirebaseMVCArrayList().clear();
                GetData();
                break;
            }
            case R.id.nav_most_download: {
                // Sorts in place by getDownStr from highest to lowest. The comparator subtracts
                // the first from the second, so 50 against 120 gives 70 and 120 comes first.
                Collections.sort(firebaseDataModel.getFirebaseMVCArrayList(), (modelDown, modelDown2) -> modelDown2.getDownStr() - modelDown.getDownStr());
                // A new adapter over the already sorted list is set so the new order is shown.
                skinAdapter = new SkinAdapter(this, firebaseDataModel);
                recyclerView.setAdapter(skinAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                skinAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Most Downloaded", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.nav_most_view: {
                // Same steps as the downloads case, sorting by getViewStr from highest to lowest.
                Collections.sort(firebaseDataModel.getFirebaseMVCArrayList(), (modelView, modelView2) -> modelView2.getViewStr() - modelView.getViewStr());
                skinAdapter = new SkinAdapter(this, firebaseDataModel);
                recyclerView.setAdapter(skinAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                skinAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Most Viewed", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.nav_rateapp:
                // Opens the app's store page for this package name with ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
                break;
            case R.id.nav_policy:
                Intent privacyIntent = new Intent(MainActivity.this, privacy_policy.class);
                startActivity(privacyIntent);
                break;
            case R.id.nav_exit:
                // finish closes only this activity, whereas the back button also ends the process.
                finish();
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21 with RESULT_OK is read. SkinRenderActivity sets such a result, with
        // a POS extra, when Back is pressed.
        if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                lastPos = data.getIntExtra("POS", 0);
            }
        }
    }

    @Override
    protected void onResume() {
        // A new AdView is created on each resume and passed to AdmobBanner together with adFrame.
        AdView mAdView = new AdView(this);
        AdmobAds.AdmobBanner(this, mAdView, adFrame);
        recyclerView.scrollToPosition(lastPos);
        super.onResume();
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sets up the toolbar and drawer, starts OneSignal and Analytics, starts the loading spinner,
     * attaches the database listener, then requests ads. myRef is the database root, so each child
     * of the root becomes one list entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Notifications are shown as system notifications even while the app is in front, and the
        // device is unsubscribed when notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        firebaseDataModel = new FirebaseDataModel();
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference();

        rotateLoading = findViewById(R.id.rotateloading);
        rotateLoading.start();
        // recyclerView must be found before the listener is attached, because onDataChange sets
        // its adapter.
        recyclerView = findViewById(R.id.recylerview);


        // Same body as GetData's listener, stored in valueEventListener so that onPause and
        // GetData can remove it.
        myRef.addValueEventListener(valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                skinINT = -1;
                firebaseDataModel.getFirebaseMVCArrayList().clear();
                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    skinINT++;
                    String views = childDataSnapshot.child("views").getValue(String.class);
                    String downloads = childDataSnapshot.child("downloads").getValue(String.class);
                    String drawableText = MyConstants.TAG_NAME + skinINT;
                    String drawableBText = MyConstants.TAG_RENDER + skinINT;
                    int drawableID = getResources().getIdentifier(drawableText, "drawable", getPackageName());
                    int drawableBID = getResources().getIdentifier(drawableBText, "drawable", getPackageName());

                    //Firebase Model/Data
                    firebaseDataModel.AddDataToArrayList(downloads, views, drawableID, drawableBID, skinINT);

                    Log.i("SAYI", String.valueOf(skinINT));
                    skinAdapter = new SkinAdapter(MainActivity.this, firebaseDataModel);
                    recyclerView.setAdapter(skinAdapter);

                    //RecyclerView View Set
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL); //Alt alta mı yan yana mı sıralansın.
                    recyclerView.setLayoutManager(linearLayoutManager);

                }
                rotateLoading.stop();
                rotateLoading.setVisibility(View.GONE);
                Log.i("FINISH", "Bitti");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });

        // adFrame is assigned here and used by onResume, which runs after onCreate.
        adFrame = findViewById(R.id.frameLayout);
        AdmobAds.AdmobInterstitialRequest(this);

        UnityAdManager.Instance().loadInterstitialAd(this);
    }

    @Override
    protected void onPause() {
            try {
                // Removing the listener stops live updates while paused; any exception from the
                // removal is caught and ignored.
                myRef.removeEventListener(valueEventListener);
            }catch (Exception e){

            }
        super.onPause();
        UnityAdManager.Instance().destroyBanner();
    }
}
