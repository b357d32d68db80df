/*
 * Exercises the Set flow end to end against a media provider registered for the "media" authority.
 * Tapping Set copies a raw tone on a worker thread behind a progress dialog, then opens a "Set as"
 * list of five uses. Each test checks one use: default ringtone, alarm or notification, a
 * contact's ringtone, or sharing. It also covers a duplicate insert, a deleted file and a missing
 * resource. Because the copy runs off the main thread, helpers sleep and idle the main looper
 * until the expected dialog or toast appears. The test reads the saved path from the static
 * SettingDialog.filePath that the copy leaves behind.
 */
package com.quamefen.javafile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import com.janoko_pub.ostkhushiandarnav.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import mediastore.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private MainActivity activity;
    private ContentResolver resolver;
    private Dialog progress;

    @Before
    public void setUp() {
        // Registered before the activity is built, so media Uris resolve to this provider: it
        // keeps the _data column and answers getType.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        resolver = activity.getContentResolver();
    }

    /** Runs the UI thread until the worker's copy has posted what the condition waits for. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, with each sleep letting the worker run
        // and each idle delivering what it posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Taps Set on row n and returns the "Set as" list once the copy is done. */
    private ListView save(int n) throws InterruptedException {
        MainActivityTest.row(activity, n).findViewById(R.id.btn_setting1).performClick();
        // The progress dialog is captured first, and the wait ends once a newer dialog, the "Set
        // as" list, has replaced it as the latest.
        progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowDialog.getLatestDialog() != progress);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
    }

    private void pick(ListView options, int position) {
        shadowOf(options).performItemClick(position);
    }

    private String savedFileUri() {
        // Built the same way MainActivity builds the Uri it stores for a contact, so the strings
        // compare equal.
        return Uri.fromFile(new File(SettingDialog.filePath)).toString();
    }

    @Test
    public void setCopiesTheRawToneAndOffersFiveUses() throws Exception {
        ListView options = save(4);
        // The progress dialog's own content view holds the label and the progress text that the
        // copy updates.
        assertEquals("Downloading... ", MainActivityTest.text(progress.findViewById(android.R.id.content), R.id.tv1));
        // Checks only the ending, since the text before the percentage depends on the file's size.
        assertTrue(MainActivityTest.text(progress.findViewById(android.R.id.content), R.id.cur_pg_tv).endsWith("(100%)"));
        try (InputStream raw = activity.getResources().openRawResource(R.raw.tone4)) {
            // The saved file must match the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(SettingDialog.filePath).toPath()));
        }
        assertEquals("Set as", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // Five uses, with Ringtone at position 0 and Share at position 4; positions 1 to 3 are
        // tested elsewhere by index.
        assertEquals(5, options.getAdapter().getCount());
        assertEquals("Ringtone", options.getAdapter().getItem(0));
        assertEquals("Share", options.getAdapter().getItem(4));
    }

    @Test
    public void ringtoneAlarmAndNotificationPointTheDefaultAtTheSavedTone() throws Exception {
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        // Each round saves a different row and picks a different use. For example, position 1
        // saves row 2 and must point ALARM_ALERT at it.
        for (int position = 0; position < 3; position++) {
            ListView options = save(position + 1);
            pick(options, position);
            // The setting holds the Uri the provider returned from insert, and querying that Uri
            // gives back the stored _data path.
            Uri row = Uri.parse(Settings.System.getString(resolver, settings[position]));
            try (Cursor cursor = resolver.query(row, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals(SettingDialog.filePath, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            }
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFileTheMediaStoreAlreadyHoldsLeavesTheDefaultAndSaysNotSet() throws Exception {
        // The first pick inserts the file. A second use with the same path then gets null from
        // insert, because the provider refuses a duplicate _data, so the default must stay
        // unchanged.
        pick(save(5), 0);
        String ringtone = Settings.System.getString(resolver, Settings.System.RINGTONE);
        new SettingDialog(activity, SettingDialog.filePath).useToneAs(true, false, false);
        assertEquals(ringtone, Settings.System.getString(resolver, Settings.System.RINGTONE));
        assertEquals("Not set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedFileThatHasGoneGives404AndNoDefault() throws Exception {
        ListView options = save(2);
        // The file is removed after the copy but before the pick, so the Ringtone use finds
        // nothing to insert.
        assertTrue(new File(SettingDialog.filePath).delete());
        pick(options, 0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        // Each test starts with empty settings, so null shows no default was written.
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));
        // Row id 1 is what a first insert would get, so an empty cursor shows nothing was
        // inserted.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.getContentUriForPath(SettingDialog.filePath).buildUpon().appendPath("1").build(), null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void aMissingResourceShowsTheErrorToastAndNoSetAsDialog() throws Exception {
        // Resource id 0 names no raw resource, so the copy fails on the worker thread.
        new FileDownloader(activity, 0).startDownload();
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : Please check your internet connection"));
        // The progress dialog is still the latest, so no "Set as" dialog opened, and it has been
        // dismissed.
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertFalse(progress.isShowing());
    }

    @Test
    public void contactRingtoneSetsThePickedContactsToneAndACancelChangesNothing() throws Exception {
        // Position 3 launches a contact pick for result with SettingDialog's request code.
        pick(save(6), 3);
        IntentForResult pickContact = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickContact.intent.getAction());
        assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pickContact.requestCode);

        // A cancelled result with null data must leave the resolver without any update.
        shadowOf(activity).receiveResult(pickContact.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(resolver).getUpdateStatements().isEmpty());

        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        // An OK result carries the picked contact's Uri, which MainActivity updates once with the
        // saved file's Uri.
        shadowOf(activity).receiveResult(pickContact.intent, Activity.RESULT_OK, new Intent().setData(contact));
        List<UpdateStatement> updates = shadowOf(resolver).getUpdateStatements();
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        assertEquals(savedFileUri(), updates.get(0).getContentValues().getAsString("custom_ringtone"));
        assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheSavedFileToAChooser() throws Exception {
        // Position 4 wraps an ACTION_SEND of the saved file in a chooser.
        pick(save(7), 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The stream extra must be the same file Uri that a contact ringtone gets.
        assertEquals(Uri.parse(savedFileUri()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
