/*
 * Measures and empties the app's cache folders. cacheDirs() picks the internal cache folder, plus
 * the external one when external storage is mounted. getTotalCacheSize sums every file below them
 * recursively and formats the total. clearAllCache deletes what is inside each folder.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders (internal, and external when mounted).
 */
public class CleanMessageUtils
{
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** Total size as text with one decimal, e.g. "0.0B" or "12.3KB". */
    public static String getTotalCacheSize(Context context) throws Exception
    {
        long size = 0;
        for (File dir : cacheDirs(context))
        {
            size += getFolderSize(dir);
        }
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB. For example, 12595
        // bytes become 12.2998 KB, written "12.3KB"; sizes past 1024 GB stay in GB.
        while (value >= 1024 && unit < UNITS.length - 1)
        {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
    }

    public static void clearAllCache(Context context)
    {
        for (File dir : cacheDirs(context))
        {
            deleteContents(dir);
        }
    }

    private static File[] cacheDirs(Context context)
    {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
        }
        return new File[]{context.getCacheDir()};
    }

    private static long getFolderSize(File file)
    {
        // getExternalCacheDir can return null, and a file may vanish during the walk; both count
        // as 0.
        if (file == null || !file.exists())
        {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, so that entry's own
        // length is used.
        if (children == null)
        {
            return file.length();
        }
        long size = 0;
        for (File child : children)
        {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Deletes everything inside dir; the folder itself stays for the app to use. */
    private static void deleteContents(File dir)
    {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null)
        {
            return;
        }
        for (File child : children)
        {
            // Contents are removed first because File.delete does not remove a folder that still
            // holds entries; failed deletes are not reported.
            deleteContents(child);
            child.delete();
        }
    }
}
