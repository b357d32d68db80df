/*
 * Copies a raw audio resource of the app to a new file in the external storage root while a
 * progress dialog shows the bytes done, then opens SettingDialog for that file. startDownload
 * builds the dialog on the calling thread, which must be the UI thread, and only then starts a
 * worker thread, because downloadFile uses pb, cur_val and dialog from its first steps. The worker
 * posts every view change back with runOnUiThread. The counters are fields that start at zero and
 * are never reset, so each instance serves one copy.
 */
package com.quamefen.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.janoko_pub.ostkhushiandarnav.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

    String localStoreFilePath;
    int downloadedSize = 0;
    int totalSize = 0;
    TextView cur_val;
    String downloadedFileName;
    Activity c;
    Dialog dialog;
    int dwnload_file_id;
    ProgressBar pb;

    public FileDownloader(Activity context, int file_id) {
        this.c = context;
        this.dwnload_file_id = file_id;
    }

    public void startDownload() {
        showProgress(dwnload_file_id);
        new Thread(new Runnable() {
            public void run() {
                downloadFile();
            }
        }).start();
    }

    void downloadFile() {
        try {
            File SDCardRoot = Environment.getExternalStorageDirectory();
            // The name is made unique per call from the milliseconds since boot, for example
            // tone123456.mp3, and the file lands directly in the storage root.
            downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
            //create a new file, specifying the path, and the filename
            //which we want to save the file as.
            File file = new File(SDCardRoot, downloadedFileName);
            localStoreFilePath = file.getAbsolutePath();

            FileOutputStream fileOutput = new FileOutputStream(file);

            InputStream inputStream = c.getResources().openRawResource(dwnload_file_id);

            // The stream supplies the bytes; the descriptor is opened only for its length, so the
            // bar can get a maximum. It throws for a resource stored compressed in the package,
            // which ends in the catch below.
            AssetFileDescriptor sampleFD = c.getResources().openRawResourceFd(dwnload_file_id);

            totalSize = (int) sampleFD.getLength();

            c.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    pb.setMax(totalSize);
                }
            });
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // The loop ends when read returns -1 at the end of the resource.
            while ((bufferLength = inputStream.read(buffer)) > 0)
            {
                fileOutput.write(buffer, 0, bufferLength);

                downloadedSize += bufferLength;
                // The posted task reads downloadedSize when it runs, not when it was posted, so
                // the text may jump to a later count. Example: 512000 of 1024000 bytes shows
                // Downloaded 500KB / 1000KB (50%).
                c.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pb.setProgress(downloadedSize);
                        float percent = ((float) downloadedSize / totalSize) * 100;
                        cur_val.setText("Downloaded " + (downloadedSize / 1024) + "KB / " + (totalSize / 1024) + "KB (" + (int) percent + "%)");
                    }
                });

            }
            //close the streams when complete //
            fileOutput.close();
            inputStream.close();
            sampleFD.close();
            // The progress dialog closes before SettingDialog opens with the absolute path of the
            // copied file.
            c.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dialog.dismiss();
                    new SettingDialog(c, localStoreFilePath).showDialog();
                }
            });

        } catch (final Exception e) {
            // Any failure, including a missing resource or storage, closes the progress dialog and
            // surfaces as this one toast.
            showError("Error : Please check your internet connection " + e);
        }
    }

    /**
     * Posts to the UI thread because it is called from the worker thread.
     */
    void showError(final String err)
    {
        c.runOnUiThread(new Runnable() {
            public void run()
            {
                dialog.dismiss();
                Toast.makeText(c, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The argument is not used; the dialog cannot be cancelled, so it stays until the copy
     * finishes or fails.
     */
    void showProgress(int fileId)
    {
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.myprogressdialog);
        dialog.setTitle("Download Progress");
        dialog.setCancelable(false);

        TextView text = dialog.findViewById(R.id.tv1);
        text.setText("Downloading... ");
        cur_val = dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setText("Starting download...");
        dialog.show();

        // The bar's maximum is not set here; the worker sets it once the resource length is known.
        pb = dialog.findViewById(R.id.progress_bar);
        pb.setProgress(0);
        pb.setProgressDrawable(c.getResources().getDrawable(R.drawable.green_progress));
    }
}
