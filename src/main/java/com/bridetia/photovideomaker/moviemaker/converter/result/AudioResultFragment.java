/*
 * Lists the audio files in the trimmed-audio folder on external storage and acts on them. A tap
 * opens the file's media-store URI in a player activity. A popup menu, routed in through
 * AudioMenuItemClickListener, cuts, describes, shares or deletes a file, or sets it as the phone
 * ringtone. The names and paths lists are read from the same folder at each load and must stay
 * index-aligned, since a list position picks the path. On Android 6.0 and later, setting a
 * ringtone first needs the system write-settings grant; without it, a dialog offers the settings
 * screen through the two ringtone permission listeners.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.ResultTrimAudioAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.audiotrimmer.AudioEditor;
import com.bridetia.photovideomaker.moviemaker.converter.util.FileListUtils;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class AudioResultFragment extends Fragment {
    /**
     * Replaced by a new adapter after each delete or reload, never updated in place.
     */
    ResultTrimAudioAdapter audioAdapter;
    /**
     * Path of the row whose popup menu was used last; handleMenuClick sets it before any action
     * reads it.
     */
    String selectedPath;
    /**
     * File names shown by the adapter; index i here must describe the same file as index i in
     * paths.
     */
    ArrayList<String> names = new ArrayList<>();
    /**
     * Full paths of the listed files; a row position indexes this list for play and for every menu
     * action.
     */
    ArrayList<String> paths = new ArrayList<>();
    MediaPlayer mediaPlayer;
    android.support.v7.app.AlertDialog permissionDialog;
    /**
     * Built once per instance from the external storage root; for example, a root of /storage/x
     * gives /storage/x/audio converter/trimmed audio.
     */
    String trimmedDirectory = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
            .toString())).append("/audio converter/trimmed audio")
            .toString();
    ListView listView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_ex_audio, container, false);

        listView = (ListView) view.findViewById(R.id.ex_audio_listview);

        // Names and paths come from two separate reads of the folder. The adapter shows names
        // while clicks use paths, so both calls must return the files in the same order.
        names = FileListUtils.getFileNames(trimmedDirectory);
        paths = FileListUtils.getFilePaths(trimmedDirectory);
        audioAdapter = new ResultTrimAudioAdapter(this,getActivity().getApplicationContext(), names);
        // Paired with the release in onDestroyView, so each new view gets its own player.
        mediaPlayer = new MediaPlayer();

        listView.setAdapter(audioAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MusicPlayActivityTemp.class);
                // getAudioUri returns the file's existing media-store row or inserts one. A file
                // that no longer exists gives a null URI, so the player activity then gets no
                // data.
                intent.setData(AudioResultFragment.getAudioUri(getActivity(),  new File(paths.get(position))));
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The player made with the view goes with it.
        mediaPlayer.release();
        super.onDestroyView();
    }

    /**
     * Called by AudioMenuItemClickListener with the row position. Returns true for each menu id it
     * handles and false for any other id, which leaves the item unhandled.
     */
    boolean handleMenuClick(MenuItem item, int position) {
        selectedPath = paths.get(position);
        switch (item.getItemId()) {

            // The cut screen receives the selected path in the "url" extra. An exception while
            // starting it is dropped, and the item still counts as handled.
            case R.id.menu_cut://拆分操作
                try {
                    Intent intent = new Intent(getActivity(), AudioEditor.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", selectedPath);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;


            case R.id.menu_info:
                showInfo(this, new File(selectedPath));
                return true;

            case R.id.menu_set_as_ring_tone:
                // Writing the default ringtone needs the write-settings grant on API 23 and later;
                // earlier versions go straight to the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
                    android.support.v7.app.AlertDialog.Builder builder  = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    permissionDialog = builder.create();
                    permissionDialog.setTitle("Permission Required");
                    permissionDialog.setMessage("To set as ringtone System Write Permission Required ,Press OK to open  setting?");
                    // OK leads to openWriteSettings and No only dismisses the dialog; neither path
                    // sets the ringtone in this call.
                    permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new RingtonePermissionOkListener(this));
                    permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new RingtonePermissionCancelListener(this));
                    permissionDialog.show();
                } else {
                    String absPath = this.selectedPath;
                    File sourceFile = new File(absPath);
                    long fileSize = sourceFile.length();
                    String fileName = sourceFile.getName();
                    // The title is the file name before its last dot; for example,
                    // trimmed_song.mp3 gives trimmed_song.
                    String title = fileName.substring(0, fileName.lastIndexOf("."));
                    String mimeType;
                    // The MIME type comes from the extension alone. A name ending in .ogg, for
                    // example, falls through to audio/mpeg.
                    if(absPath.endsWith(".m4a") ) {
                        mimeType = "audio/mp4a-latm";
                    } else if(absPath.endsWith(".wav")) {
                        mimeType = "audio/wav";
                    } else if(absPath.endsWith(".mp3")) {
                        mimeType = "audio/mp3";
                    } else if(absPath.endsWith(".aac")) {
                        mimeType = "audio/aac";
                    } else {
                        mimeType = "audio/mpeg";
                    }

                    String artist = (String) this.getResources().getText(R.string.artist_name);
                    File audioFile = new File(Uri.fromFile(new File(absPath)).toString());
                    // The file's own length; 230 stays only when it cannot be read.
                    int duration = 230;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(absPath);
                        // METADATA_KEY_DURATION is a millisecond count given as text; for example,
                        // "5230" parses to 5230.
                        duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e) {
                    }
                    // Released in its own try, so a failure here leaves the duration already read
                    // in place.
                    try {
                        retriever.release();
                    } catch (IOException e) {
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, absPath);
                    values.put(MediaStore.MediaColumns.TITLE, title);
                    values.put(MediaStore.MediaColumns.SIZE, fileSize);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
                    values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
                    // The row is flagged as ringtone and as music, but not as a notification or
                    // alarm sound.
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                    // getContentUriForPath picks the internal or the external audio table from
                    // where the path lies.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
                    Uri newUri = this.getActivity().getContentResolver().insert(uri, values);
                    // The store refuses a second row for the same path; the file's existing row
                    // becomes the ringtone then.
                    if (newUri == null)
                        newUri = getAudioUri(this.getActivity(), sourceFile);
                    // TYPE_RINGTONE: only the phone ringtone changes, not the notification or
                    // alarm sound.
                    RingtoneManager.setActualDefaultRingtoneUri(this.getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(this.getActivity(), this.getString(R.string.ringtone_changed), Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.menu_share:
                share(this, selectedPath);
                return true;

            case R.id.menu_delete://删除
                // The Runnable runs only after a confirmed delete that succeeded. It re-reads both
                // lists so that positions match the folder again.
                confirmDelete(this, selectedPath, new Runnable() {
                    @Override
                    public void run() {
                        names = FileListUtils.getFileNames(trimmedDirectory);
                        paths = FileListUtils.getFilePaths(trimmedDirectory);
                        audioAdapter = new ResultTrimAudioAdapter(AudioResultFragment.this, getActivity().getApplicationContext(), names);
                        listView.setAdapter(audioAdapter);
                    }
                });
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * The info dialog: name, date and size of the file. Static, like the delete and share below,
     * so the extracted-audio page (FileSizeUtils) runs the same code.
     */
    static void showInfo(Fragment fragment, File file) {
        // The pattern prints month/day/year with 24-hour time. lastModified gives 0 for a missing
        // file, which formats as the epoch start in the device's time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String lastModDate = dateFormat.format((file.lastModified()));
        String fileSizeInKB = com.bridetia.photovideomaker.moviemaker.converter.result.FileSizeUtils.formatFileSize(file);
        AlertDialog.Builder infoDialog = new AlertDialog.Builder(fragment.getActivity());
        infoDialog.setTitle(fragment.getString(R.string.info));
        // The message joins three labelled lines: name, date, and the size text from
        // FileSizeUtils.formatFileSize.
        infoDialog.setMessage("Name: " + file.getName() + "\n" + "Date: " + lastModDate + "\n" + "Size: " + fileSizeInKB)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = infoDialog.create();
        alert.show();
    }

    static void share(Fragment fragment, String path) {
        Intent shareIntent = new Intent();
        Uri uri = Uri.fromFile(new File(path));
        StringBuilder debugMessage = new StringBuilder("Uri.parse(path)---");
        Uri path1 = uri;
        debugMessage.append(path1);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, path1);
        shareIntent.setType("audio/*");
        fragment.startActivity(Intent.createChooser(shareIntent, fragment.getResources().getString(R.string.share_file)));
    }

    /**
     * Asks first; on OK deletes the file, drops its media-store row and runs reload, which
     * rebuilds the caller's list. A failed delete only shows a toast.
     */
    static void confirmDelete(final Fragment fragment, final String path, final Runnable reload) {
        //alert
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(fragment.getActivity());
        deleteDialog.setTitle(fragment.getString(R.string.are_you_sure));
        deleteDialog.setMessage(fragment.getString(R.string.delete_the_file))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File file = new File(path);
                        if (file.delete()) {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                            // The file is already gone at this point, so removeMediaEntry matches
                            // its row by path strings alone; reload runs last so the rebuilt list
                            // omits the file.
                            AudioResultFragment.removeMediaEntry(fragment.getActivity().getApplicationContext().getContentResolver(), file);
                            reload.run();
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.sorry_unable_to_delete),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = deleteDialog.create();
        alert.show();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 triggers a full reload from the trimmed-audio folder; any other code only
        // reaches the superclass call below.
        if (requestCode == 1) {
            String trimmedDirectory = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
                    .toString())).append("/audio converter/trimmed audio")
                    .toString();
            names = FileListUtils.getFileNames(trimmedDirectory);
            paths = FileListUtils.getFilePaths(trimmedDirectory);
            audioAdapter = new ResultTrimAudioAdapter(this, getActivity().getApplicationContext() , names);
            listView.setAdapter(audioAdapter);
            audioAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reached from RingtonePermissionOkListener. Does nothing below API 23; the package: URI opens
     * the write-settings page for this app only.
     */
    void openWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            getActivity().startActivity(intent);
        }
    }


    /**
     * Deletes the file's row from the external Files table, matched on _data. The canonical path
     * is tried first. If no row matches and the absolute path differs, as with a path through a
     * symbolic link, the absolute path is tried as well. Below API 11 nothing is removed.
     */
    public static void removeMediaEntry(ContentResolver contentResolver, File file) {
        String absPath;
        try {
            absPath = file.getCanonicalPath();
        } catch (IOException e) {
            // When resolving fails, both strings are equal, so only one delete runs.
            absPath = file.getAbsolutePath();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
            int numRows = contentResolver.delete(uri, "_data=?", new String[]{absPath});
            if (numRows == 0 && !file.getAbsolutePath().equals(absPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        }
    }

    /**
     * Returns the external audio URI for the file; for example, row id 42 gives
     * EXTERNAL_CONTENT_URI/42. With no matching row, an existing file gets a new row holding only
     * its path, and the insert's URI is returned; a missing file gives null.
     */
    public static Uri getAudioUri(Context context, File audio) {
        String audioPath = audio.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Audio.Media._ID};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{audioPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // If several rows share the path, only the first is used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The cursor is closed on both branches before the method returns.
            cursor.close();
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (audio.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, audioPath);
                return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        }
    }
}
