package com.bridetia.photovideomaker.moviemaker.converter.model;

/**
 * Playback and selection state of a video screen. ExtractAudio keeps its video in videoPath and
 * position; TrimVideo keeps the same ideas in inputPath and seekPosition, plus the marked range.
 */
public class PlaybackState {
    // ExtractAudio: the video being played and the position saved in onPause
    public String videoPath;
    public int position;

    // TrimVideo: the video being trimmed and the position saved in onPause
    public String inputPath;
    public int seekPosition;

    // The marked range in milliseconds
    public int startMs;
    public int endMs;

    // The reply text of the trimming service
    public String resultText;
}
