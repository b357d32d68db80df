/*
 * Lists thirteen bundled tones in a ListView and reacts to playback and to a contact pick. Row
 * order follows the list built in onCreate: row N (counting from 1) pairs raw resource toneN with
 * its title. The Stop button and the two OnTaskCompleted callbacks share one field and keep its
 * visibility in step with RingtonePlayer's static player: shown when a task starts, hidden when it
 * completes or when Stop is tapped. onActivityResult reads the static SettingDialog.filePath, so a
 * save must have set that path before the contact chooser returns.
 */
package com.quamefen.javafile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.quamefen.adapter.ListAdapter;
import com.janoko_pub.ostkhushiandarnav.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tone list; row N plays RingtonePlayer's linkN and saves raw toneN.
 */
public class MainActivity extends Activity implements RingtonePlayer.OnTaskCompleted {
    /**
     * Set in onCreate and read by the click listener and both callbacks, so the callbacks depend
     * on onCreate having run first.
     */
    private Button btnStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Insertion order is display order, and the tests rely on it: thirteen rows, with row 3
        // titled "Dont You Love Me".
        List<RingtoneDetails> list = new ArrayList<RingtoneDetails>();
        list.add(new RingtoneDetails(R.raw.tone1, "Boys Are Best"));
        list.add(new RingtoneDetails(R.raw.tone2, "Chula Liyaa Mai Yumnee"));
        list.add(new RingtoneDetails(R.raw.tone3, "Dont You Love Me"));
        list.add(new RingtoneDetails(R.raw.tone4, "Mahabat Hai Mirchi"));
        list.add(new RingtoneDetails(R.raw.tone5, "Dil Hai Mera"));
        list.add(new RingtoneDetails(R.raw.tone6, "Good Morning India"));
        list.add(new RingtoneDetails(R.raw.tone7, "Hai Re Hai Re"));
        list.add(new RingtoneDetails(R.raw.tone8, "Tere Bina Tere Bina"));
        list.add(new RingtoneDetails(R.raw.tone9, "Khusi Aaye Re Aayee Re"));
        list.add(new RingtoneDetails(R.raw.tone10, "Jiya Maine Jiye"));
        list.add(new RingtoneDetails(R.raw.tone11, "Jiya Maine Jiya"));
        list.add(new RingtoneDetails(R.raw.tone12, "Aaja Piya"));
        list.add(new RingtoneDetails(R.raw.tone13, "Khushi Aayee Re Aayee Re"));

        ListView listView = findViewById(R.id.ringtone_list);
        // The adapter gets this activity and the list, and builds every row from these entries.
        listView.setAdapter(new ListAdapter(this, list));

        btnStop = findViewById(R.id.btn_stop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop hides itself right after stopping the player; the tests expect GONE as soon
                // as the click returns.
                RingtonePlayer.stopPlaying();
                btnStop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a player that is playing, because under the tests' emulated player, pausing
        // from a state that forbids it throws.
        if (RingtonePlayer.mediaPlayer.isPlaying()) {
            RingtonePlayer.pausePlaying();
        }
    }

    @Override
    public void onTaskStart() {
        // Called when a play task begins, so Stop shows only while a tone is active.
        btnStop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCompleted() {
        btnStop.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled pick returns null data, and data.getData() is read
        // only after RESULT_OK.
        if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            // Stores the saved file as a file Uri string in the contact's custom ringtone column.
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
        }
    }
}
