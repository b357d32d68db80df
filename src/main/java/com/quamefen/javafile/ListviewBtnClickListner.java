/*
 * Handles the play and settings buttons of one list row, telling them apart by view id. Play
 * streams the track numbered position + 1, so row 0 plays track 1; settings copies the row's raw
 * resource for use as a tone.
 */
package com.quamefen.javafile;

import android.app.Activity;
import android.view.View;

import com.janoko_pub.ostkhushiandarnav.R;

public class ListviewBtnClickListner implements View.OnClickListener {

    int position;
    Activity activity;
    int fileId;
    private RingtonePlayer player;

    public ListviewBtnClickListner(int fileId, int position, Activity activity) {
        this.position = position;
        this.activity = activity;
        this.fileId = fileId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play1:
                player = new RingtonePlayer(position + 1, activity);
                player.startPlaying();
                break;
            case R.id.btn_setting1:
                new FileDownloader(activity, fileId).startDownload();
                break;
        }
    }

}
