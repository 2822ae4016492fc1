/*
 * Shows a fixed-size list of skin previews in a RecyclerView and handles the three actions on each
 * card: opening a preview activity, saving the skin image as a picture, and writing it as one
 * custom skin file into a games folder. Each row's data comes from the list held by
 * FirebaseDataModel. Because getItemViewType returns the position, each holder is created for one
 * position, and its click listeners keep that index. Every save or install first starts an
 * increment of a string download counter in Firebase Realtime Database under a zero-padded skin
 * key, then decodes a bundled drawable and writes it as PNG. The database field is assigned in the
 * holder constructor, so the save methods rely on a holder having been built first.
 */
package com.obrezo.entityskin.Adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrezo.entityskin.AdmobAds.AdmobAds;
import com.obrezo.entityskin.MyConstants;
import com.obrezo.entityskin.R;
import com.obrezo.entityskin.UserInterface.SkinRenderActivity;
import com.obrezo.entityskin.models.FirebaseDataModel;
import com.obrezo.entityskin.models.FirebaseMVC;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

/**
 * Some holder state lives in adapter fields: each new holder reassigns btnDownload, btnLoad,
 * database and myRefView, so those fields always refer to the most recently created holder.
 */
public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.HolidayHolder> {
    LayoutInflater layoutInflater;
    public static String TAG = "AdmobAds";
    Activity activity;
    FirebaseDatabase database;
    DatabaseReference myRefDown, myRefView;
    Button btnDownload, btnLoad;
    FirebaseDataModel firebaseDataModel;

    int[] imgShow;

    /**
     * The activity is used for inflating, resources, toasts, permission checks and starting
     * activities, and the model supplies one FirebaseMVC entry per position.
     */
    public SkinAdapter(Activity skinsActivity, FirebaseDataModel firebaseDataModel) {
        layoutInflater = LayoutInflater.from(skinsActivity);
        activity = skinsActivity;
        this.firebaseDataModel = firebaseDataModel;

    }

    @Override
    public HolidayHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The row is inflated with attachToRoot false so that RecyclerView adds it itself, and
        // viewType, which equals the position, becomes the holder's fixed index.
        View view = layoutInflater.inflate(R.layout.layout_recyclerview, parent, false);
        return new HolidayHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(HolidayHolder holder, int position) {
        setData(holder, position);


    }

    /**
     * Fills one card from the entry at position: the preview image, the download and view counts
     * with their localized labels, and a 1-based title, so skinPosition 0 shows "# 1".
     */
    private void setData(HolidayHolder holder, int position) {
        holder.imageView.setImageResource(firebaseDataModel.getFirebaseMVCArrayList().get(position).getShowSkinID());
        // Any exception while building the two count labels is swallowed, which leaves those
        // TextViews with their previous text while the title is still set.
        try {
            holder.tvDownload.setText(firebaseDataModel.getFirebaseMVCArrayList().get(position).downStr + " " + activity.getResources().getString(R.string.download_tv));
            holder.tvView.setText(firebaseDataModel.getFirebaseMVCArrayList().get(position).viewStr + " " + activity.getResources().getString(R.string.views));
        } catch (Exception e) {
        }
        holder.tvTitle.setText("# " + (firebaseDataModel.getFirebaseMVCArrayList().get(position).skinPosition + 1));

    }


    @Override
    public int getItemCount() {
        // The count is the constant 211 rather than the model list's size, so that list must hold
        // at least that many entries or get(position) throws.
        return MyConstants.TOTAL_SKIN;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Method for returning
    // the item of RecyclerView
    // just with its position
    @Override
    public int getItemViewType(int position) {
        // Because every row becomes its own view type, onCreateViewHolder receives the position as
        // viewType, and the holder's index always matches the row it displays.
        return position;
    }


    class HolidayHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTitle, tvDownload, tvView;

        /**
         * index is the row position passed in as viewType, and all three click listeners capture
         * it.
         */
        public HolidayHolder(final View itemView, final int index) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            btnDownload = itemView.findViewById(R.id.btnDownload);
            btnLoad = itemView.findViewById(R.id.btnLoad);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDownload = itemView.findViewById(R.id.tvDownload);
            tvView = itemView.findViewById(R.id.tvView);

            // This sets the adapter-wide database field that SaveSkinToPhoneQ, SaveSkinToPhoneM
            // and InstallSkinToPhone read when they build their counter references.
            database = FirebaseDatabase.getInstance();

            myRefView = database.getReference("skin" + index + "/views");

            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is an adapter position, and the save helpers later map it to the
                    // entry's skin position.
                    CheckPermissionAndSaveSkin(index);
                }
            });

            btnLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckPermissionAndInstallSkin(index);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the same AdmobAds counter that runs after a successful save or
                    // install, then opens the preview for this row.
                    AdmobAds.DownViewSkinCounter(activity);
                    Log.d(TAG, "onClick: isFinished : " + AdmobAds.isFinished);
                    OpenRenderActivity(index);
                }
            });

        }
    }

    public void OpenRenderActivity(int i) {
        Intent intent = new Intent(activity, SkinRenderActivity.class);
        // Passes the entry's download drawable id, its skin position and the adapter index, and
        // request code 21 lets the hosting activity recognize the returning result.
        intent.putExtra("SKIN_ID", firebaseDataModel.getFirebaseMVCArrayList().get(i).getDownSkinID());
        intent.putExtra("POS", firebaseDataModel.getFirebaseMVCArrayList().get(i).getSkinPosition());
        intent.putExtra("POS_ORGI", i);
        activity.startActivityForResult(intent, 21);
    }

    /**
     * From API 29 the MediaStore path needs no storage permission, so it saves at once. Below
     * that, both storage permissions must already be granted, or the permission is requested
     * first.
     */
    public void CheckPermissionAndSaveSkin(final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both save methods receive the entry's skin position, not the adapter index, so the
            // file name, drawable name and Firebase key all use the skin position.
            SaveSkinToPhoneQ(firebaseDataModel.getFirebaseMVCArrayList().get(index).getSkinPosition());
            OpenRenderActivity(index);
        } else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                SaveSkinToPhoneM(firebaseDataModel.getFirebaseMVCArrayList().get(index).getSkinPosition());
                OpenRenderActivity(index);
            } else {
                // Only WRITE_EXTERNAL_STORAGE is requested here, and the outcome arrives
                // asynchronously in onPermissionsChecked.
                Dexter.withActivity(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            SaveSkinToPhoneM(firebaseDataModel.getFirebaseMVCArrayList().get(index).getSkinPosition());
                        }
                        // The save runs only when permission was granted, but the preview opens in
                        // either case.
                        OpenRenderActivity(index);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                })
                        .withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                                // Only the REQUEST_ONGOING error, matched by its enum name, shows
                                // a message and opens this app's system settings page, and other
                                // errors produce no action.
                                if (error.toString().equals("REQUEST_ONGOING")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                }
                            }
                        }).check();
            }
        }

    }

    /**
     * This path is for API 29 and above, and i is a skin position.
     */
    public void SaveSkinToPhoneQ(int i) {
        String position = String.valueOf(i);
        // The number is padded to four digits: 7 gives "0007", 42 gives "0042", 123 gives "0123",
        // and values from 1000 up keep their plain digits.
        if (i < 10) {
            position = "000" + i;
        } else if (i > 9 & i < 100) {
            position = "00" + i;
        } else if (i > 99 & i < 1000) {
            position = "0" + i;
        } else if (i > 999 & i < 10000) {
            position = String.valueOf(i);
        }

        // For example, position 42 reads and writes "skin0042/downloads".
        myRefDown = database.getReference("skin" + position + "/downloads");
        final String[] value = {null};

        // Read from the database
        myRefDown.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The counter is stored as decimal text: a missing value becomes "1", "41" becomes
                // "42", and non-numeric text makes Integer.parseInt throw inside this callback.
                value[0] = dataSnapshot.getValue(String.class);
                Log.d(TAG, "Value is: " + value[0]);
                if (value[0] != null) {
                    myRefDown.setValue(String.valueOf((Integer.parseInt(value[0]) + 1)));
                }else {
                    myRefDown.setValue("1");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });
        // The counter update above only starts the read, so the image write below proceeds without
        // waiting for it and whether or not it succeeds. The drawable name is TAG_RENDER followed
        // by the number, for example TAG_RENDER + "42".
        String path = MyConstants.TAG_RENDER + i;
        // getIdentifier returns 0 when no drawable with that name exists.
        int id = activity.getResources().getIdentifier(path, "drawable", activity.getPackageName());
        Log.e("Skin ID", id + " PATH " + path);
        Bitmap bitMap = BitmapFactory.decodeResource(activity.getResources(), id);

        OutputStream outputStream = null;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            String fileName = "Skin" + i + ".PNG";
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // RELATIVE_PATH places the file under Pictures followed by a folder named after the
            // app. This column requires API 29, which the caller checks.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + activity.getResources().getString(R.string.app_name));
            Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // insert can return null, and requireNonNull then throws, so the catch block shows the
            // not-saved message.
            outputStream = contentResolver.openOutputStream(Objects.requireNonNull(imageUri));
            bitMap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            Objects.requireNonNull(outputStream);
            Toast.makeText(activity, activity.getResources().getString(R.string.skin_saved), Toast.LENGTH_SHORT).show();
            // The counter is reached only when no exception occurred above.
            AdmobAds.DownViewSkinCounter(activity);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.skin_not_saved), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This is the variant used before API 29. It has the same counter update and drawable lookup
     * as SaveSkinToPhoneQ, but it writes Skin<id>.PNG directly into an app-named folder at the
     * external storage root.
     */
    public void SaveSkinToPhoneM(int id) {
        String position = String.valueOf(id);
        if (id < 10) {
            position = "000" + id;
        } else if (id > 9 & id < 100) {
            position = "00" + id;
        } else if (id > 99 & id < 1000) {
            position = "0" + id;
        } else if (id > 999 & id < 10000) {
            position = String.valueOf(id);
        }

        myRefDown = database.getReference("skin" + position + "/downloads");
        final String[] value = {null};

        // Read from the database
        myRefDown.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
                Log.d(TAG, "Value is: " + value[0]);
                if (value[0] != null) {
                    myRefDown.setValue(String.valueOf((Integer.parseInt(value[0]) + 1)));
                }else {
                    myRefDown.setValue("1");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });
        String path = MyConstants.TAG_RENDER + id;


        int drawableID = activity.getResources().getIdentifier(path, "drawable", activity.getPackageName());
        Log.e("Skin ID", drawableID + " PATH " + path);
        Bitmap bitMap = BitmapFactory.decodeResource(activity.getResources(), drawableID);

        // This is a direct file path, so it depends on the storage permission requested by the
        // caller.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activity.getResources().getString(R.string.app_name);
        File folder = new File(root);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File skinFile = new File(root, "Skin" + id + ".PNG");
        OutputStream outputStream = null;
        try {
            // Opening fails when, for example, the folder could not be created or access is
            // denied. The method then reports failure and returns before any compression.
            outputStream = new FileOutputStream(skinFile);
        } catch (FileNotFoundException e) {
            Log.e("STREAM ERROR", e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.skin_not_saved), Toast.LENGTH_SHORT).show();
            return;
        }
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // Errors while flushing or closing are only logged, and the success message below is still
        // shown.
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The media scanner is asked to index the new file so that gallery apps can list it, and
        // its completion callback does nothing.
        MediaScannerConnection.scanFile(activity, new String[]{skinFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        Toast.makeText(activity, activity.getResources().getString(R.string.skin_saved), Toast.LENGTH_SHORT).show();
        AdmobAds.DownViewSkinCounter(activity);
    }

    /**
     * The flow matches CheckPermissionAndSaveSkin, except that below API 29 it installs the skin
     * file instead of saving a picture. From API 29 it runs the MediaStore save path. Below API 23
     * neither inner branch runs, so the click does nothing.
     */
    public void CheckPermissionAndInstallSkin(final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SaveSkinToPhoneQ(firebaseDataModel.getFirebaseMVCArrayList().get(index).getSkinPosition());
            OpenRenderActivity(index);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    InstallSkinToPhone(firebaseDataModel.getFirebaseMVCArrayList().get(index).getSkinPosition());
                    OpenRenderActivity(index);
                } else {
                    Dexter.withActivity(activity)
                            .withPermissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                InstallSkinToPhone(firebaseDataModel.getFirebaseMVCArrayList().get(index).getSkinPosition());
                            }
                            // As in the save flow, the preview opens whether or not the permission
                            // was granted.
                            OpenRenderActivity(index);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                    })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    // Only REQUEST_ONGOING leads to the settings page, and other
                                    // Dexter errors produce no action.
                                    if (error.toString().equals("REQUEST_ONGOING")) {
                                        Toast.makeText(activity, activity.getResources().getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }
                                }
                            }).check();
                }
            }

        }
    }

    /**
     * Writes the skin as Custom.PNG in a fixed games directory under the external storage root.
     * Because the file name is the same every time, each install replaces the previous file. The
     * counter and drawable handling match SaveSkinToPhoneM.
     */
    public void InstallSkinToPhone(int id) {

        String position = String.valueOf(id);
        if (id < 10) {
            position = "000" + id;
        } else if (id > 9 & id < 100) {
            position = "00" + id;
        } else if (id > 99 & id < 1000) {
            position = "0" + id;
        } else if (id > 999 & id < 10000) {
            position = String.valueOf(id);
        }

        myRefDown = database.getReference("skin" + position + "/downloads");
        final String[] value = {null};

        // Read from the database
        myRefDown.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
                Log.d(TAG, "Value is: " + value[0]);
                if (value[0] != null) {
                    myRefDown.setValue(String.valueOf((Integer.parseInt(value[0]) + 1)));
                }else {
                    myRefDown.setValue("1");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });
        String path = MyConstants.TAG_RENDER + id;

        int drawableID = activity.getResources().getIdentifier(path, "drawable", activity.getPackageName());
        Log.e("Skin ID", drawableID + " PATH " + path);
        Bitmap bitMap = BitmapFactory.decodeResource(activity.getResources(), drawableID);
        // This directory is created if it is missing, and it needs the write permission checked by
        // CheckPermissionAndInstallSkin.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftpe/";
        File folder = new File(root);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File skinFile = new File(root, "Custom.PNG");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(skinFile);
        } catch (FileNotFoundException e) {
            Log.e("STREAM ERROR", e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.skin_not_saved), Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap is written at maximum PNG quality, so the file keeps the drawable's pixels.
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(activity, new String[]{skinFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // This uses the skin_installed message rather than skin_saved to tell this action apart
        // from a plain save.
        Toast.makeText(activity, activity.getResources().getString(R.string.skin_installed), Toast.LENGTH_SHORT).show();
        AdmobAds.DownViewSkinCounter(activity);
    }


}
