/*
 * Reports a slideshow export's progress, success and failure back to the editor screen. Each
 * callback hands its screen work to mainHandler, so the dialog and the activity are touched only
 * on the main thread. On success it registers the finished file in the media store and opens
 * MyVideos with its path. Both success and failure release the exporter before posting the screen
 * work.
 */
package com.bridetia.photovideomaker.moviemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bridetia.photovideomaker.moviemaker.photoselect.MyVideos;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.filter.apply.export.VideoExporter;
import com.moviemaker.photovideomaker.mivi.R;

import java.io.File;

/**
 * Follows a slideshow export. The exporter calls it on its own thread, so the screen work is
 * posted to the main looper. On success the saved video goes to the media store and opens in the
 * app's player; either way the progress dialog closes.
 */
class ExportListener implements VideoExporter.OnExportListener {
    private MovieController controller;
    private File outputFile;
    private long startTime;
    private ProgressDialog progressDialog;
    private VideoExporter exporter;
    /**
     * Bound to the main looper, so whatever thread the exporter calls from, the posted runnables
     * run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * startTime is later stored as the video's DATE_TAKEN.
     */
    ExportListener(MovieController controller, File outputFile, long startTime, ProgressDialog progressDialog, VideoExporter exporter) {
        this.controller = controller;
        this.outputFile = outputFile;
        this.startTime = startTime;
        this.progressDialog = progressDialog;
        this.exporter = exporter;
    }

    @Override
    public void onExportProgress(final int percent) {
        // One runnable is posted per progress call, and they run in the order posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(percent);
            }
        });
    }

    @Override
    public void onExportSuccess() {
        exporter.release();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is left to show once the screen is gone
                if (controller.callback == null) {
                    // With the screen gone, the dialog is not dismissed and the file is not added
                    // to the media store.
                    return;
                }
                Activity activity = controller.callback.getActivity();
                progressDialog.dismiss();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, outputFile.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                // The date is the export's start time given to the constructor, not the time the
                // export finished.
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, startTime);
                values.put(MediaStore.Video.VideoColumns.DURATION, exporter.dataSource.getMovie().getTotalDuration());
                values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
                // Registers the file at the DATA path under external videos, so gallery queries
                // can find it.
                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // The preview was paused for the export; its next play reloads the images.
                AppConfig.restartPending = 1;
                Intent intent = new Intent(activity, MyVideos.class);
                intent.putExtra("file_path", outputFile.getAbsolutePath());
                // Both extras carry the same absolute path.
                intent.putExtra("imageUri", outputFile.getAbsolutePath());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onExportFailure(Exception e) {
        e.printStackTrace();
        // Released here too, so a failed export does not keep the exporter's resources.
        exporter.release();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.callback == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(controller.callback.getActivity(), R.string.demo_export_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
