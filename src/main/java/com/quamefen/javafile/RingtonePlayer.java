/*
 * Streams one of thirteen fixed MP3 links through a single static MediaPlayer shared by all
 * instances. The constructor shows a Preparing dialog and stops any current playback; startPlaying
 * then resets the player, picks a link by number, makes this instance its listener and prepares in
 * the background. onPrepared starts playback, tells the activity through OnTaskCompleted and
 * closes the dialog; onCompletion tells the activity that playback ended, and onError shows a
 * toast and swaps in a fresh player. pausePlaying and stopPlaying act on whichever player is
 * current.
 */
package com.quamefen.javafile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

public class RingtonePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    final String link1 = "https://archive.org/download/KHUSHI_201702/01%20Boys%20Are%20Best.mp3";
    final String link2 = "https://archive.org/download/KHUSHI_201702/02%20Chula%20Liyaa%20Mai%20Yumnee.mp3";
    final String link3 = "https://archive.org/download/KHUSHI_201702/03%20Dont%20You%20Love%20Me.mp3";
    final String link4 = "https://archive.org/download/KHUSHI_201702/04%20Mahabat%20Hai%20Mirchi.mp3";
    final String link5 = "https://archive.org/download/KHUSHI_201702/05%20Dil%20Hai%20Mera.mp3";
    final String link6 = "https://archive.org/download/KHUSHI_201702/06%20Good%20Morning%20India.mp3";
    final String link7 = "https://archive.org/download/KHUSHI_201702/07%20Hai%20Re%20Hai%20Re.mp3";
    final String link8 = "https://archive.org/download/KHUSHI_201702/08%20Tere%20Bina%20Tere%20Bina.mp3";
    final String link9 = "https://archive.org/download/KHUSHI_201702/09%20Khusi%20Aaye%20Re%20Aayee%20Re.mp3";
    final String link10 = "https://archive.org/download/KHUSHI_201702/10%20Jiya%20Maine%20Jiye.mp3";
    final String link11 = "https://archive.org/download/OST_Khushi/OST_Khushi_Alka_Yagnik_And_Udit_Narayan_Jiya_Maine_Jiya.mp3";
    final String link12 = "https://archive.org/download/OST_Khushi/OST_Khushi_Sunidhi_Chauhan_Aaja_Piya.mp3";
    final String link13 = "https://archive.org/download/OST_Khushi/OST_Khushi_Sunidhi_Chauhan_Khushi_Aayee_Re_Aayee_Re.mp3";



    public static String[] link;
    int source;
    Activity act;
    /**
     * Shared by every instance and by the static methods; onError replaces the object, so no
     * reference to it should be kept across calls.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public ProgressDialog dialog;

    public RingtonePlayer(int linkNumber, Activity activity) {

        // The dialog stays until onPrepared or onError closes it. Stopping here cuts off a track
        // started by an earlier instance before the new source is set.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Preparing...");
        dialog.show();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        source = linkNumber;
        act = activity;

    }

    int pos;

    public void startPlaying() {

        try {

            // reset puts the shared player back in its idle state, which setDataSource requires,
            // whatever state an earlier instance left it in.
            mediaPlayer.reset();

            // Numbers 1 to 13 pick the matching link; any other value, such as 0, a negative
            // number or 14, falls back to link1.
            if (source == 1) {
                mediaPlayer.setDataSource(link1);
            } else if (source == 2) {
                mediaPlayer.setDataSource(link2);
            } else if (source == 3) {
                mediaPlayer.setDataSource(link3);
            } else if (source == 4) {
                mediaPlayer.setDataSource(link4);
            } else if (source == 5) {
                mediaPlayer.setDataSource(link5);
            } else if (source == 6) {
                mediaPlayer.setDataSource(link6);
            } else if (source == 7) {
                mediaPlayer.setDataSource(link7);
            } else if (source == 8) {
                mediaPlayer.setDataSource(link8);
            } else if (source == 9) {
                mediaPlayer.setDataSource(link9);
            } else if (source == 10) {
                mediaPlayer.setDataSource(link10);
            }else if (source == 11) {
                mediaPlayer.setDataSource(link11);
            }else if (source == 12) {
                mediaPlayer.setDataSource(link12);
            }else if (source == 13) {
                mediaPlayer.setDataSource(link13);
            }
             else {
                mediaPlayer.setDataSource(link1);
            }

            // These replace an earlier instance's listeners on the shared player, so from now on
            // the callbacks reach this instance.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            // Returns at once; playback begins in onPrepared. Exceptions while setting up are only
            // printed to the log.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void pausePlaying() {
        mediaPlayer.pause();
    }

    public static void stopPlaying() {

        mediaPlayer.stop();
    }

    /**
     * Implemented by the host activity to hear when playback starts and when it ends.
     */
    public interface OnTaskCompleted {
        public void onTaskCompleted();
        public void onTaskStart();
    }

    class TaskCompleted implements OnTaskCompleted {
        /**
         * The cast runs each time a TaskCompleted is created, so the activity given to the
         * constructor must implement OnTaskCompleted or onPrepared and onCompletion throw
         * ClassCastException.
         */
        OnTaskCompleted listener = (OnTaskCompleted) act;

        @Override
        public void onTaskCompleted() {
            listener.onTaskCompleted();
        }

        @Override
        public void onTaskStart()
        {
            listener.onTaskStart();
        }
    }




    @Override
    public void onCompletion(MediaPlayer mp)
    {
        new TaskCompleted().onTaskCompleted();
    }

    public void putExtra(String s, int selectedToneIndex)
    {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {

    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Playback starts before the activity is told, so onTaskStart arrives with audio already
        // playing.
        mp.start();

        new TaskCompleted().onTaskStart();

        if (dialog.isShowing())
        {
            dialog.dismiss();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Both kinds of error, server died and unknown (such as an unreachable stream), are handled.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
        {

            Toast.makeText(act, "Data Error", Toast.LENGTH_SHORT).show();

            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            // A fresh shared player replaces the released one for later instances.
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        return false;
    }
}
