/*
 * Shows a list of actions for a copied audio file and carries out the one picked: set it as the
 * default ringtone, alarm or notification sound, open a contact picker, or share it. The
 * constructor stores the path in a static field, so every instance uses the path of the most
 * recently built dialog. useToneAs registers the file in the media store and hands the returned
 * row to RingtoneManager; the dialog closes after any pick.
 */
package com.quamefen.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.janoko_pub.ostkhushiandarnav.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
    private Activity act;
    private Dialog dialog;
    private String[] optionArray;
    public static String filePath;
    /**
     * The contact picker's result returns to the activity's onActivityResult with this request
     * code.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;


    public SettingDialog(Activity context, String localStoreFilePath) {
        this.act = context;
        // Written through this, but the field is static, so a later SettingDialog replaces the
        // path for earlier ones as well.
        this.filePath = localStoreFilePath;
        this.dialog = new Dialog(context);
        this.dialog.setTitle(R.string.set);

    }

    public void showDialog() {

        dialog.setContentView(R.layout.layout_listview);
        ListView lv = dialog.findViewById(R.id.main_grid_view);

        // The labels come from this string array; their order must match the positions handled in
        // onItemClick.
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);
        lv.setAdapter(new ArrayAdapter(act, android.R.layout.simple_list_item_1, optionArray));
        lv.setOnItemClickListener(this);
        lv.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // useToneAs takes its flags as ringtone, notification, alarm, so position 1 passes the
        // alarm flag and position 2 the notification flag.
        switch (position) {

            case 0: {
                useToneAs(true, false, false);
            }
            break;

            case 1: {
                useToneAs(false, false, true);
            }
            break;

            case 2: {
                useToneAs(false, true, false);
            }
            break;

            case 3: {
                // The picked contact goes back to act; this class does nothing further with it.
                contactRingtone();
            }
            break;

            case 4: {
                shareRingtone();
            }
            break;

           default:
                break;

        }

        // The dialog closes for every position, including ones no case handles.
        dialog.dismiss();
    }

    public void shareRingtone() {
        File ringFile = new File(filePath);
        Uri audioUri = Uri.fromFile(ringFile);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, audioUri);
        act.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public void contactRingtone() {
        Intent contactSelectionintent = new Intent(Intent.ACTION_PICK);
        contactSelectionintent.setType("vnd.android.cursor.dir/contact");

        act.startActivityForResult(contactSelectionintent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }

    public void useToneAs(boolean isRingtone, boolean isNotification, boolean isAlarm) {
        final File ringFile = new File(filePath);

        if (ringFile.exists()) {

            // The row is flagged as ringtone, notification and alarm whatever the arguments are,
            // so the store lists it under all three kinds; the arguments decide only which default
            // changes.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
            // The title is always ring; the artist is made distinct per call from the milliseconds
            // since boot.
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
            // The insert may return null, for example for a file the store already holds; then no
            // default is changed.
            Uri newUri = act.getContentResolver().insert(uri, values);

            // Setting a system default can throw, for example without write-settings permission;
            // it is caught so the dialog still closes, and the user is told it is not set.
            try {
                if (newUri == null) {
                    throw new IllegalStateException("The media store gave no row for " + ringFile.getAbsolutePath());
                }

                // Only the first true flag counts, checked in the order ringtone, notification,
                // alarm; with all three false no default changes, yet Set is still shown.
                if (isRingtone) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", "" + ringFile.getAbsolutePath());
                } else if (isNotification) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", "" + ringFile.getAbsolutePath());
                } else if (isAlarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", "" + ringFile.getAbsolutePath());
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();



        } else {
            Log.i("file path", "" + ringFile.getAbsolutePath());

            // A missing file only logs its path and shows this short toast; nothing is written to
            // the store.
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }
}
