package com.bridetia.photovideomaker.moviemaker.converter.activity;

/**
 * Video chooser of the "video trim" tool: the same folders and videos as VideoToAudioFragment, but
 * a chosen video opens TrimVideo.
 */
public class VideoCutterFragment extends VideoToAudioFragment {

    @Override
    protected Class<?> nextScreen() {
        return TrimVideo.class;
    }
}
