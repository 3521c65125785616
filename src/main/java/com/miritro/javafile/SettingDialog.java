/*
 * Shows a list dialog of actions for a saved tone file and runs the action for the chosen row. The
 * actions register the file in MediaStore and make it the default ringtone, alarm or notification
 * sound, start a contact picker, or share the file. The constructor stores the path and the
 * activity, and showDialog fills the list from the setting_dialog string array and shows it.
 * onItemClick then runs the chosen action and dismisses the dialog.
 */
package com.miritro.javafile;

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

import com.SugarDaddy.ChipmunkSoundRingtone.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

    /**
     * Static, so every instance and any other class reads the path set by the most recent
     * constructor.
     */
    public static String filePath;
    /**
     * Request code passed to startActivityForResult, so the activity's onActivityResult can tell
     * the contact picker's reply apart from other results.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
    private String[] optionArray;

    private Dialog dialog;
    private Activity act;

    public SettingDialog(Activity activity, String file_path) {
        act = activity;
        this.filePath = file_path;
        dialog = new Dialog(activity);
        dialog.setTitle("Save As a");
    }

    public void showDialog() {

        dialog.setContentView(R.layout.layout_listview);
        ListView listview = dialog.findViewById(R.id.main_grid_view);

        optionArray = act.getResources().getStringArray(R.array.setting_dialog);

        listview.setAdapter(new ArrayAdapter(act, android.R.layout.simple_list_item_1, optionArray));
        listview.setOnItemClickListener(this);
        listview.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Row positions follow the order of the setting_dialog array. Row 1 passes the third flag
        // (isAlarm), and row 2 passes the second flag (isNotification).
        switch (pos) {
            case 0:
                // ringtone
                useToneAs(true, false, false);
                break;
            case 1:
                // alarm
                useToneAs(false, false, true);
                break;
            case 2:
                // notification
                useToneAs(false, true, false);
                break;
            case 3:
                // contact ringtone
                contactRingtone();
                break;
            case 4:
                // share tone
                shareRingtone();
                break;
            default:
                break;
        }
        // Runs for every row, including positions that have no action.
        dialog.dismiss();
    }

    public void shareRingtone() {

        File fileToShare = new File(filePath);
        Uri uriToFile = Uri.fromFile(fileToShare);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("audio/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uriToFile);
        act.startActivity(Intent.createChooser(sendIntent, "Share Via"));
    }

    public void contactRingtone() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType("vnd.android.cursor.dir/contact");
        // The picked contact comes back to the activity's onActivityResult, not to this dialog.
        act.startActivityForResult(contactPickerIntent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }

    public void useToneAs(boolean isRingtone, boolean isNotification, boolean isAlarm) {

        File ringFile = new File(filePath);
        if (ringFile.exists()) {

            // Every inserted row is flagged as ringtone, notification and alarm at once; the flags
            // passed in only decide which system default changes. ARTIST carries elapsedRealtime
            // so that each insert differs.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The content URI is chosen from the file path, so a file on external storage maps to
            // the external audio table.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());

            Uri newUri = act.getContentResolver().insert(uri, values);
            // A null insert result, or any Throwable from setting the default, is printed and
            // shown as an error in place of the "Set" toast; null would clear the default.
            try {
                if (newUri == null) {
                    throw new IllegalStateException("Insert failed for " + uri);
                }
                // Only the first true flag is applied, checked in the order ringtone,
                // notification, alarm.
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
                Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when the insert returned a URI and no call threw.
            Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
        } else {
            // When the file is missing, nothing is inserted; the path is logged and an error toast
            // is shown.
            Log.i("file path", "" + ringFile.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }

    }

}
