/*
 * Runs audio extraction from a video file inside a service that is both started and bound. A
 * client calls `startConversion` through the binder, which copies the request into the service's
 * fields and runs a `ConvertTask` on a background thread. The task builds an ffmpeg-style argument
 * array from the format and quality settings, passes it to the native converter, and records
 * failure in `failed`. Back on the main thread, the task scans the output file, opens the player
 * activity, stops the service and broadcasts so the client can fetch the path through
 * `getOutputPath`. The static `converting` and `lastOutputPath` fields and the "v2a_converting"
 * preference carry state between binder calls and service instances.
 */
package com.bridetia.photovideomaker.moviemaker.converter.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.Toast;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.activity.ExtractAudio;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;

import java.io.File;
import java.lang.ref.WeakReference;

import mp3.converter.video.converter.natives.VideoToMp3;

public class VideoToAudioService extends Service {
    /**
     * Intent action that onStartCommand treats as a request to close down.
     */
    private static String ACTION_CLOSE_PLAYER = "videoplayerclose";
    /**
     * Set by every startConversion and cleared only after a failed run, so it outlives the service
     * instance within the process.
     */
    static String lastOutputPath;

    CountDownTimer progressTimer;
    String audioBitrate;
    ConvertTask convertTask;
    /**
     * Static so the binder can report it without holding the service. ConvertTask.convert sets it;
     * only a task that was not replaced clears it, and onDestroy clears it for the task it cancels.
     */
    static boolean converting = false;
    int duration;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    boolean failed = false;
    String format;
    String inputPath;
    /**
     * One binder per service instance; it holds the service weakly.
     */
    private final IBinder binder = new ConverterBinder(this);
    String outputPath;
    /**
     * Kept as text because it goes straight into the argument array.
     */
    String qualityIndex;
    String qualityMode;
    private VideoToMp3 mp3Converter;
    /**
     * Latest start id, given to stopSelf(int) so the service stops only if no newer start request
     * has arrived.
     */
    private int stratId = -1;

    final class ConvertTask extends AsyncTask<Void, Integer, String> {
        int duration;

        public ConvertTask(int overallDuration) {
            duration = overallDuration;
        }

        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the service's request fields when the task runs, not when it is created.
         */
        private String convert() {
            converting = true;
            // commit() writes synchronously, so the flag is stored before the conversion begins.
            SharedPreferences.Editor editor = getSharedPreferences("all_media_converter_rating", Context.MODE_PRIVATE).edit();
            editor.putBoolean("v2a_converting", true);
            editor.commit();
            if (mp3Converter != null) {
                mp3Converter = null;
            }
            mp3Converter = new VideoToMp3();
            int returnCode = 0;
            try {
                String strArray[];
                String formatName = format;
                // 0 = aac, 1 = mp3, -1 = unsupported format
                int formatIndex = -1;
                // The hash cases are each confirmed with equals; any other value, e.g. "flac" or
                // "MP3", leaves formatIndex at -1, no command runs, returnCode stays 0 and failed
                // ends false.
                switch (formatName.hashCode()) {
                    case 96323:
                        if (formatName.equals("aac")) {
                            formatIndex = 0;
                        }
                        break;
                    case 108272:
                        if (formatName.equals("mp3")) {
                            formatIndex = 1;
                        }
                        break;
                    default:
                        break;
                }
                switch (formatIndex) {
                    case 0:
                        // Each array is passed with its own length: 7 here, 10 for
                        // constant-bitrate mp3 and 8 for variable-bitrate mp3.
                        strArray = new String[]{"ffmpeg", "-i", inputPath, "-vn", "-acodec", "copy", outputPath};
                        // With a null path the command is skipped, returnCode stays 0 and the run
                        // is not marked failed.
                        if (!(inputPath == null || outputPath == null)) {

                            returnCode = mp3Converter.a(strArray, 7);
                            break;
                        }
                        break;
                    case 1:

                        // Any mode other than "vbr" tries the constant-bitrate command; for
                        // example, audioBitrate "192k" becomes the value after -ab.
                        if (!qualityMode.equals("vbr")) {

                            strArray = new String[]{"ffmpeg", "-i", inputPath, "-strict", "-2", "-ab", audioBitrate, "-acodec", "libmp3lame", outputPath};
                            if (!(inputPath == null || outputPath == null || audioBitrate == null)) {

                                returnCode = mp3Converter.a(strArray, 10);
                                break;
                            }
                        }

                        // Variable bitrate, also used when the constant bitrate settings are incomplete
                        strArray = new String[]{"ffmpeg", "-i", inputPath, "-acodec", "libmp3lame", "-aq", qualityIndex, outputPath};
                        // qualityIndex comes from String.valueOf in startConversion, so after a
                        // request has arrived only a null path skips this command.
                        if (!(inputPath == null || outputPath == null || qualityIndex == null)) {

                            new StringBuilder("strArray---").append(strArray);
                            returnCode = mp3Converter.a(strArray, 8);
                            break;
                        }
                        break;
                }
                // Any non-zero return from the native call marks the run failed.
                failed = returnCode != 0;
            } catch (Exception e) {
                // Covers, for example, a NullPointerException from a null format or qualityMode
                // reaching hashCode or equals.
                failed = true;
            }
            // A replaced task ends after its successor has set the flag again, so it leaves it set.
            if (!isCancelled()) converting = false;
            return null;
        }

        /**
         * Runs on the main thread; every step is skipped for a cancelled task.
         */
        private void onPostExecute1(String arg) {
            super.onPostExecute(arg);
            if (!isCancelled()) {
                VideoToAudioService.scanFile(getApplicationContext(), new File(outputPath));
                Intent intent = new Intent(getApplicationContext(), MusicPlayActivityTemp.class);
                // Required because the activity is started from a service context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new StringBuilder("outPutFromService---").append(outputPath);
                intent.putExtra("file_path", outputPath);
                // getAudioUri may give null here, for instance when the output file does not
                // exist.
                intent.setData(getAudioUri(getApplicationContext(), new File(outputPath)));
                startActivity(intent);
                stopForeground(true);
                stopSelf(stratId);
                SharedPreferences.Editor editor = getSharedPreferences("all_media_converter_rating", Context.MODE_PRIVATE).edit();
                editor.putBoolean("v2a_converting", false);
                editor.commit();
                // A failed run answers "try again" through getOutputPath.
                if (failed) lastOutputPath = null;
                // ExtractAudio's receiver waits for this action, then asks the binder for the path.
                sendBroadcast(new Intent("test_broadcast"));
                ExtractAudio.killApp();
            }
        }

        /**
         * Runs on a worker thread; convert always returns null, so the result carries nothing.
         */
        protected final String doInBackground(Void... voids) {
            return convert();
        }

        protected final void onPostExecute(String arg) {
            onPostExecute1(arg);
        }
    }

    static final class ConverterBinder extends VideoToAudioInterface.InterfaceStub {
        WeakReference<VideoToAudioService> owner;

        ConverterBinder(VideoToAudioService pService) {
            owner = new WeakReference<>(pService);
        }

        /**
         * Reads the static flag, so the answer does not depend on which service instance created
         * this binder.
         */
        public final boolean isConverting() {
            return VideoToAudioService.converting;
        }

        public final void startConversion(String inputPath, String outputPath, String format, String qualityMode, String bitrate, int audioQuality, int duration) {
            VideoToAudioService context = owner.get();
            // The int quality becomes text because it is passed to the command line as the -aq
            // value.
            String qualityIdx = String.valueOf(audioQuality);
            context.inputPath = inputPath;
            context.outputPath = outputPath;
            VideoToAudioService.lastOutputPath = outputPath;
            context.format = format;
            context.qualityMode = qualityMode;
            context.audioBitrate = bitrate;
            context.qualityIndex = qualityIdx;
            context.duration = duration;
            try {
                // Loads the native libraries before any task can call the converter; a library
                // already loaded in the process is not loaded again.
                System.loadLibrary("ffmpeg");
                System.loadLibrary("video-to-mp3");
            } catch (Exception e) {
            }
            // The toast only informs the user, and the new request still goes ahead and replaces
            // the running task below.
            if (VideoToAudioService.converting) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.wait),Toast.LENGTH_SHORT).show();
            }
            // cancel(true) interrupts the old worker; because isCancelled is then true, that task
            // neither clears converting nor runs its post-execute steps.
            if (!(context.convertTask == null || context.convertTask.getStatus() == AsyncTask.Status.FINISHED)) {
                context.convertTask.cancel(true);
                System.gc();
            }
            context.convertTask = context.new ConvertTask(duration);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The thread pool lets the new task start without queueing behind a cancelled one
                // that is still inside the native call.
                context.convertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                context.convertTask.execute(new Void[0]);
            }
            // The total time is duration/4 ms and the interval is a hundredth of that; e.g.
            // duration 40000 gives 10000 ms in steps of 100 ms, about 100 ticks.
            int seconds = duration / 4;
            context.progressTimer = new CountDownTimer((long) (duration / 4), (long) (seconds / 100)) {
                int progress = 0;

                public final void onFinish() {
                }

                public final void onTick(long millisUntilFinished) {
                    progress = progress + 1;

                }
            };
            context.progressTimer.start();
        }

        public final void stopConversion() {

        }

        public final String getOutputPath() {
            if (VideoToAudioService.lastOutputPath != null) {
                return VideoToAudioService.lastOutputPath;
            }
            // Callers get this literal string, not null, when no conversion has been requested in
            // this process or the last one failed.
            return "try again";
        }
    }

    public void onCreate() {
        super.onCreate();
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onRebind(Intent intent) {
    }

    public boolean onUnbind(Intent intent) {
        return true;
    }

    /**
     * A close action clears the preference and stops the service, whatever conversion is in
     * progress.
     */
    public int onStartCommand(Intent intent, int flags, int startid) {
        stratId = startid;
        if (intent != null) {
            String action = intent.getAction();


            System.out.println("onStartCommand " + action + " / " + intent.getStringExtra("command"));
            if (ACTION_CLOSE_PLAYER.equals(action)) {
                SharedPreferences.Editor editor = getSharedPreferences("all_media_converter_rating", Context.MODE_PRIVATE).edit();
                editor.putBoolean("v2a_converting", false);
                editor.commit();
                ExtractAudio.killApp();
                stopForeground(true);
                stopSelf();
            }
        }

        // 1 is START_STICKY: after the process is killed, the system recreates the service and may
        // a null intent, hence the null check above.
        return START_STICKY;
    }

    public void onDestroy() {
        // The cancelled task leaves converting set, as convert shows, so it is cleared here.
        if (this.convertTask != null && this.convertTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.convertTask.cancel(true);
            this.convertTask = null;
            converting = false;
        }
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Asks the media scanner, by broadcast, to index the file; any exception is only printed.
     */
    public static void scanFile(Context context, File dir) {
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Finds the MediaStore audio row whose _data equals the absolute path and returns its content
     * URI with the id appended, e.g. id 42 gives .../42. If there is no row but the file exists,
     * it inserts a row holding only the path and returns the insert result. A missing file gives
     * null, and the cursor is closed on every path.
     */
    public static Uri getAudioUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, "_data=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int audioId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(audioId));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }
}
