package com.bridetia.photovideomaker.moviemaker.converter.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Output names for the trim tools and plain listings of a folder's files.
 */
public class FileListUtils {

    /**
     * A new path in the "trim video" folder, named after the input with its extension, e.g.
     * "clip.mp4" gives ".../trim video/clip_trim_1.mp4". The number is the first one with no file
     * yet, so two calls before the file is written return the same path.
     */
    public static String getOutputPath(String inputPath) {
        File folder = new File(Environment.getExternalStorageDirectory(), "trim video");
        return getNewPath(folder, new File(inputPath).getName(), "_trim", ".mp4");
    }

    /**
     * folder/<base><tag>_<n><ext> for the first n from 1 with no such file. A name with no
     * extension gets defaultExt.
     */
    public static String getNewPath(File folder, String fileName, String tag, String defaultExt) {
        String base = fileName;
        String ext = defaultExt;
        int dot = fileName.lastIndexOf(".");
        if (dot > 0) {
            base = fileName.substring(0, dot);
            ext = fileName.substring(dot);
        }
        int n = 1;
        File file = new File(folder, base + tag + "_" + n + ext);
        while (file.exists()) {
            n++;
            file = new File(folder, base + tag + "_" + n + ext);
        }
        return file.getAbsolutePath();
    }

    // File names in dir, in the same order as getFilePaths
    public static ArrayList<String> getFileNames(String dir) {
        ArrayList<String> names = new ArrayList<>();
        for (File file : listFiles(dir)) {
            names.add(file.getName());
        }
        return names;
    }

    // Absolute paths of the files in dir, in the same order as getFileNames
    public static ArrayList<String> getFilePaths(String dir) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : listFiles(dir)) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    // Plain files only, sorted by path so both lists keep the same order; none for a missing folder.
    private static ArrayList<File> listFiles(String dir) {
        ArrayList<File> files = new ArrayList<>();
        File[] all = new File(dir).listFiles();
        if (all == null) {
            return files;
        }
        Arrays.sort(all);
        for (File file : all) {
            if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }
}
