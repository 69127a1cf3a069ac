// Stand-in for the movie engine's exporter (com.filter.apply.export.VideoExporter): encodes the
// movie's images with ffmpeg on its own handler thread. Filters and transitions are not drawn.
package com.filter.apply.export;

import android.content.Context;
import android.os.HandlerThread;

import com.filter.apply.Movie;
import com.filter.apply.render.MovieRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mp3.converter.video.converter.natives.VideoToMp3;

public class VideoExporter {
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
    // Seconds between key frames
    public int iFrameInterval;
    public String outputPath;
    public boolean outputConfigured;
    // Sound track, or null for none
    public String audioPath;
    public MovieRenderer dataSource;
    public HandlerThread handlerThread;

    public VideoExporter(Context context) {
        handlerThread = new HandlerThread("VideoExporter");
        handlerThread.start();
    }

    // Runs on the handler thread. Every image is shown for the movie's time per image; the sound
    // track is cut to the video's length. Every failure reaches the listener.
    public void export(OnExportListener listener) {
        try {
            Movie movie = dataSource.getMovie();
            // The encoder needs even sizes
            int w = width / 2 * 2;
            int h = height / 2 * 2;
            String seconds = String.valueOf(movie.duration / 1000.0);
            String total = String.valueOf(movie.getTotalDuration() / 1000.0);
            int count = movie.source.size();
            List<String> args = new ArrayList<String>();
            args.add("ffmpeg");
            args.add("-y");
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < count; i++) {
                String[] input = {"-loop", "1", "-framerate", String.valueOf(frameRate), "-t", seconds, "-i", movie.source.get(i)};
                for (int j = 0; j < input.length; j++) {
                    args.add(input[j]);
                }
                // Fit each image into the frame and pad the rest
                filter.append("[" + i + ":v]scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,pad="
                        + w + ":" + h + ":(ow-iw)/2:(oh-ih)/2,setsar=1[v" + i + "];");
            }
            for (int i = 0; i < count; i++) {
                filter.append("[v" + i + "]");
            }
            filter.append("concat=n=" + count + ":v=1:a=0,format=yuv420p[v]");
            if (audioPath != null) {
                args.add("-i");
                args.add(audioPath);
            }
            args.add("-filter_complex");
            args.add(filter.toString());
            args.add("-map");
            args.add("[v]");
            if (audioPath != null) {
                args.add("-map");
                args.add(count + ":a");
                args.add("-c:a");
                args.add("aac");
            }
            String[] output = {"-c:v", "libx264", "-r", String.valueOf(frameRate), "-b:v", String.valueOf(bitRate),
                    "-g", String.valueOf(frameRate * iFrameInterval), "-t", total, "-movflags", "+faststart", outputPath};
            for (int j = 0; j < output.length; j++) {
                args.add(output[j]);
            }
            listener.onExportProgress(0);
            int code = new VideoToMp3().a(args.toArray(new String[0]), args.size());
            if (code != 0) {
                throw new IOException("ffmpeg failed with exit code " + code);
            }
            listener.onExportProgress(100);
            listener.onExportSuccess();
        } catch (Exception e) {
            listener.onExportFailure(e);
        }
    }

    // Ends the handler thread once the export is over
    public void release() {
        handlerThread.quitSafely();
    }

    public interface OnExportListener {
        void onExportProgress(int percent);

        void onExportSuccess();

        void onExportFailure(Exception e);
    }
}
