/*
 * Robolectric tests drive MainActivity through its list: loading, play, save, each use offered
 * after a save, and the errors. The AsyncTask executor is swapped so the loader runs only when
 * load() runs it. Copies finish on other threads, so save and waitFor poll while idling the main
 * looper. Every save overwrites the shared SettingDialog.filePath, and ShadowDialog records
 * dialogs in show order.
 */
package com.miritro.javafile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.SugarDaddy.ChipmunkSoundRingtone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Task bodies queued by the overridden executor instead of being run; load() drains them.
     */
    private final List<Runnable> background = new ArrayList<>();
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        // Must come before buildActivity, because onCreate starts the loader and its task goes to
        // whichever executor is set then.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.main_grid_view);
    }

    @Test
    public void startListsTheFifteenTonesUnderALoadingDialog() {
        // Right after setup the loading dialog is the latest, since nothing has run the loader
        // yet.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", shadowOf(loading).getMessage());

        load();
        assertEquals(15, list.getCount());
        for (int i = 0; i < 15; i++) {
            // Row i must hold ringtone_(i+1); for example, row 0 holds ringtone_1.
            int raw = activity.getResources().getIdentifier("ringtone_" + (i + 1), "raw", activity.getPackageName());
            assertEquals(raw, ((RingtoneDetails) list.getItemAtPosition(i)).getRingtoneid());
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void playStartsThatRowsToneAndReleasesItAtTheEnd() {
        load();
        // Registering 500 ms of media for ringtone_3 (row 2) under its android.resource URI lets
        // the shadow create and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.ringtone_3),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);

        list.getChildAt(2).findViewById(R.id.btn_play1).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());

        // Idling one second passes the 500 ms end, so the completion listener releases the player
        // into END.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }

    @Test
    public void saveCopiesTheToneUnderAProgressDialogThenOffersItsUses() throws Exception {
        load();
        Dialog uses = save(1);
        // Index 1 is the progress dialog, shown after the loading dialog at 0.
        Dialog progress = ShadowDialog.getShownDialogs().get(1);

        assertEquals("Downloaded 2KB / 2KB (100%)", ((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString());
        File saved = new File(SettingDialog.filePath);
        assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile());
        // The copy's name has digits between tone and .mp3, so the check matches a pattern.
        assertTrue(saved.getName().matches("tone\\d+\\.mp3"));
        // Row 1 holds ringtone_2, so the saved bytes must equal that raw resource.
        try (InputStream tone = activity.getResources().openRawResource(R.raw.ringtone_2)) {
            assertArrayEquals(tone.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        ListView options = uses.findViewById(R.id.main_grid_view);
        // Positions 0 to 2 set the ringtone, alarm and notification defaults, 3 picks a contact
        // and 4 shares.
        assertEquals(5, options.getCount());
        assertEquals("Share Tone", options.getItemAtPosition(4));
    }

    @Test
    public void aFailedCopyShowsTheError() throws Exception {
        load();
        // Storage pointed at a directory that was never created makes writing the copy fail.
        ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "missing").toPath());
        list.getChildAt(0).findViewById(R.id.btn_setting1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertFalse(progress.isShowing());
    }

    @Test
    public void ringtoneAlarmAndNotificationEachSetTheirOwnDefault() throws Exception {
        load();
        MediaStandIn media = Robolectric.setupContentProvider(MediaStandIn.class, "media");
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};

        // Each pass saves a fresh copy and picks one use. Use 1 inserts row 2, so alarm must point
        // at .../2 while ringtone keeps .../1 from pass 0 and notification stays unset.
        for (int use = 0; use < 3; use++) {
            choose(save(0), use);
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
            assertEquals(SettingDialog.filePath, media.values.getAsString(MediaStore.MediaColumns.DATA));
            for (int other = 0; other < 3; other++) {
                String set = Settings.System.getString(activity.getContentResolver(), settings[other]);
                // Only paths are compared, and they carry the row id that MediaStandIn appends.
                assertEquals(other == use, set != null && Uri.parse(set).getPath().equals(media.inserted.getPath()));
            }
        }

        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        // With insert returning null, the ringtone use must toast an error and keep the earlier
        // setting.
        media.refuse = true;
        choose(save(0), 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertEquals(ringtone, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void aToneFileThatIsGoneIsNotRegistered() throws Exception {
        load();
        Dialog uses = save(0);
        // With the copy deleted, the use must toast Error--404 and insert nothing.
        assertTrue(new File(SettingDialog.filePath).delete());
        choose(uses, 0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void contactRingtoneSetsThePickedContactsRingtoneUnlessCancelled() throws Exception {
        load();
        choose(save(0), 3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled result carries null data, and no update may be recorded.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(activity.getContentResolver()).getUpdateStatements().isEmpty());

        // The picked contact's URI, with id 7, must be the exact target of the update.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedFile() throws Exception {
        load();
        choose(save(0), 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps the send intent in a chooser, so the send intent is read from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void load() {
        // Runs the queued bodies on this thread, then idles the looper so their posted results and
        // dismissals take effect. The list is never cleared, so a second call would run everything
        // again.
        background.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
    }

    /** Taps Set on a row and waits for the copy to end; returns the dialog that offers the uses. */
    private Dialog save(int row) throws InterruptedException {
        list.getChildAt(row).findViewById(R.id.btn_setting1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The copy finishes off the main thread, so this sleeps and idles until the progress
        // dialog closes.
        waitFor(() -> !progress.isShowing());
        // The dialog shown once progress closes is the one listing the uses.
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog uses, int position) {
        ListView options = uses.findViewById(R.id.main_grid_view);
        // A null view suffices, since the item listener is reached by position.
        options.performItemClick(null, position, position);
        assertFalse(uses.isShowing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 tries of 10 ms, about five seconds, and then the final assert fails
        // the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Stands in for the device's media provider: keeps the last row inserted unless set to refuse, and its files are audio. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Values of the last accepted insert; a refused insert leaves the previous ones.
         */
        ContentValues values;
        Uri inserted;
        int rows;
        boolean refuse;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (refuse) {
                return null;
            }
            this.values = values;
            // Ids start at 1 and rise with each accepted insert, so every save's row has a new
            // path.
            inserted = ContentUris.withAppendedId(uri, ++rows);
            return inserted;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
