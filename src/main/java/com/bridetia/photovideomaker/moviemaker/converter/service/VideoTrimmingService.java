package com.bridetia.photovideomaker.moviemaker.converter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.moviemaker.photovideomaker.mivi.R;

import java.io.File;

import mp3.converter.video.converter.natives.VideoToMp3;

/**
 * Cuts "duration" seconds from second "start" of the input video into the output path with
 * ffmpeg on a worker thread, then replies through the "messenger" extra with the result in
 * "text". TrimVideo stops the service once the reply arrives.
 */
public class VideoTrimmingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String inputPath = intent.getStringExtra("inputFileName");
        final String outputPath = intent.getStringExtra("outputFileName");
        final int start = intent.getIntExtra("start", 0);
        final int duration = intent.getIntExtra("duration", 0);
        final Messenger messenger = intent.getParcelableExtra("messenger");

        new Thread(new Runnable() {
            @Override
            public void run() {
                new File(outputPath).getParentFile().mkdirs();
                // Streams are copied, not re-encoded, so the output keeps the input's format.
                String[] argv = new String[]{"ffmpeg", "-ss", String.valueOf(start), "-i", inputPath,
                        "-t", String.valueOf(duration), "-c", "copy", outputPath};
                int returnCode = new VideoToMp3().a(argv, argv.length);

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("text", getString(returnCode == 0 ? R.string.trim_done : R.string.trim_failed));
                msg.setData(data);
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    // TrimVideo is gone; nobody waits for the reply.
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
