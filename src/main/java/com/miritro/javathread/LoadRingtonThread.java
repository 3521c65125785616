/*
 * Builds a fixed list of fifteen tone entries, each pairing a raw resource id with a title. It
 * feeds them one at a time to the creating activity on the UI thread while a Loading progress
 * dialog is shown. The constructor casts the activity to ResultLoadListner and shows the dialog,
 * so it needs an activity that implements that interface and must run on the UI thread.
 * doInBackground builds the list off the UI thread and publishes each entry. onProgressUpdate
 * hands each entry to the listener, and onPostExecute dismisses the dialog after all updates.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.SugarDaddy.ChipmunkSoundRingtone.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

    private ResultLoadListner resultLoadListner;
    private ProgressDialog dialog;

    /**
     * All fifteen titles hold the same text, so in this list the entries differ only by their raw
     * resource id.
     */
    private static final String RINGTONE_TITLE_1 = "Sound";
    private static final String RINGTONE_TITLE_2 = "Sound";
    private static final String RINGTONE_TITLE_3 = "Sound";
    private static final String RINGTONE_TITLE_4 = "Sound";
    private static final String RINGTONE_TITLE_5 = "Sound";
    private static final String RINGTONE_TITLE_6 = "Sound";
    private static final String RINGTONE_TITLE_7 = "Sound";
    private static final String RINGTONE_TITLE_8 = "Sound";
    private static final String RINGTONE_TITLE_9 = "Sound";
    private static final String RINGTONE_TITLE_10 = "Sound";
    private static final String RINGTONE_TITLE_11 = "Sound";
    private static final String RINGTONE_TITLE_12 = "Sound";
    private static final String RINGTONE_TITLE_13 = "Sound";
    private static final String RINGTONE_TITLE_14 = "Sound";
    private static final String RINGTONE_TITLE_15 = "Sound";

    public LoadRingtonThread(Activity activity) {
        // Throws ClassCastException if the activity does not implement ResultLoadListner.
        resultLoadListner = (ResultLoadListner) activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        // getRingtoneDetails only builds plain objects and touches no views, which is why it can
        // run on this worker thread.
        List<RingtoneDetails> _details = getRingtoneDetails();

        // Each publishProgress call carries one entry, so onProgressUpdate receives a one-element
        // array per entry, in list order.
        for (int i = 0, length = _details.size(); i < length; i++) {
            publishProgress(_details.get(i));
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {

        // Runs on the UI thread, so the listener can update views directly.
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {

        // Avoids dismissing a dialog that is no longer showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onPostExecute(result);
    }

    /**
     * Entries are added in order from ringtone_1 to ringtone_15, which is also the order the
     * listener receives them. Adding a tone takes a new raw resource, a new title constant and
     * another block here.
     */
    public List<RingtoneDetails> getRingtoneDetails() {

        List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

        RingtoneDetails ringtone_1 = new RingtoneDetails();
        ringtone_1.setRingtoneid(R.raw.ringtone_1);
        ringtone_1.setTitle(RINGTONE_TITLE_1);
        details.add(ringtone_1);

        RingtoneDetails ringtone_2 = new RingtoneDetails();
        ringtone_2.setRingtoneid(R.raw.ringtone_2);
        ringtone_2.setTitle(RINGTONE_TITLE_2);
        details.add(ringtone_2);

        RingtoneDetails ringtone_3 = new RingtoneDetails();
        ringtone_3.setRingtoneid(R.raw.ringtone_3);
        ringtone_3.setTitle(RINGTONE_TITLE_3);
        details.add(ringtone_3);

        RingtoneDetails ringtone_4 = new RingtoneDetails();
        ringtone_4.setRingtoneid(R.raw.ringtone_4);
        ringtone_4.setTitle(RINGTONE_TITLE_4);
        details.add(ringtone_4);

        RingtoneDetails ringtone_5 = new RingtoneDetails();
        ringtone_5.setRingtoneid(R.raw.ringtone_5);
        ringtone_5.setTitle(RINGTONE_TITLE_5);
        details.add(ringtone_5);

        RingtoneDetails ringtone_6 = new RingtoneDetails();
        ringtone_6.setRingtoneid(R.raw.ringtone_6);
        ringtone_6.setTitle(RINGTONE_TITLE_6);
        details.add(ringtone_6);

        RingtoneDetails ringtone_7 = new RingtoneDetails();
        ringtone_7.setRingtoneid(R.raw.ringtone_7);
        ringtone_7.setTitle(RINGTONE_TITLE_7);
        details.add(ringtone_7);

        RingtoneDetails ringtone_8 = new RingtoneDetails();
        ringtone_8.setRingtoneid(R.raw.ringtone_8);
        ringtone_8.setTitle(RINGTONE_TITLE_8);
        details.add(ringtone_8);

        RingtoneDetails ringtone_9 = new RingtoneDetails();
        ringtone_9.setRingtoneid(R.raw.ringtone_9);
        ringtone_9.setTitle(RINGTONE_TITLE_9);
        details.add(ringtone_9);

        RingtoneDetails ringtone_10 = new RingtoneDetails();
        ringtone_10.setRingtoneid(R.raw.ringtone_10);
        ringtone_10.setTitle(RINGTONE_TITLE_10);
        details.add(ringtone_10);

        RingtoneDetails ringtone_11 = new RingtoneDetails();
        ringtone_11.setRingtoneid(R.raw.ringtone_11);
        ringtone_11.setTitle(RINGTONE_TITLE_11);
        details.add(ringtone_11);

        RingtoneDetails ringtone_12 = new RingtoneDetails();
        ringtone_12.setRingtoneid(R.raw.ringtone_12);
        ringtone_12.setTitle(RINGTONE_TITLE_12);
        details.add(ringtone_12);

        RingtoneDetails ringtone_13 = new RingtoneDetails();
        ringtone_13.setRingtoneid(R.raw.ringtone_13);
        ringtone_13.setTitle(RINGTONE_TITLE_13);
        details.add(ringtone_13);

        RingtoneDetails ringtone_14 = new RingtoneDetails();
        ringtone_14.setRingtoneid(R.raw.ringtone_14);
        ringtone_14.setTitle(RINGTONE_TITLE_14);
        details.add(ringtone_14);

        RingtoneDetails ringtone_15 = new RingtoneDetails();
        ringtone_15.setRingtoneid(R.raw.ringtone_15);
        ringtone_15.setTitle(RINGTONE_TITLE_15);
        details.add(ringtone_15);

        return details;

    }

}
