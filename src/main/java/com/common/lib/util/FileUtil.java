package com.common.lib.util;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    /** The canonical path, or the absolute path when it can't be resolved. */
    public static String getPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /** Bytes of a file, or of a directory's files (sub directories too when recursive). */
    public static long getSize(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    size += child.length();
                } else if (recursive) {
                    size += getSize(child, true);
                }
            }
        }
        return size;
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean delete(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** The name's part after the last dot, e.g. "zip" for "/a/b.zip"; "" when there is none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Whether the volume holding path (or its nearest existing parent) has that many bytes free. */
    public static boolean hasEnoughSpace(String path, long bytes) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return false;
        }
        return new StatFs(dir.getPath()).getAvailableBytes() >= bytes;
    }
}
