/*
 * Works on the developer's host file system, not on app storage. It lists two fixed absolute
 * folders, one xhdpi and one hdpi, and indexes each by file name. It then deletes every hdpi file
 * whose name also appears in xhdpi, unless that name is in ignoredNames. Each listed file and each
 * delete result is logged, followed by a final count.
 */
package com.jalvotor.android.reconstruct.util;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes the drawables in drawable-hdpi that also exist in drawable-xhdpi.
 */
public class DrawableCleaner {
	public static void removeDuplicateDrawables(String[] ignoredNames) {
        List<File> xhdpiFiles = null;
        List<File> hdpiFiles = null;
        HashMap<String, File> xMap = new HashMap<>();
        HashMap<String, File> mMap = new HashMap<>();

        String xhdpiPath = "D:\\Android\\WorkProjects\\Leshua3.2.3\\LeShua\\src\\main\\res\\drawable-xhdpi";
        File xhdpiDir = new File(xhdpiPath);
        // A missing folder gives an empty list, so nothing from it can match.
        xhdpiFiles = xhdpiDir.exists() ? Arrays.asList(xhdpiDir.listFiles()) : Arrays
                .<File>asList();

        for (File xhdpiFile : xhdpiFiles) {
            Log.d("FileNameReserved", "path=" + xhdpiFile.getAbsolutePath()
                    + "  name=" + xhdpiFile.getName());
            xMap.put(xhdpiFile.getName(), xhdpiFile);
        }

        String hdpiPath = "D:\\Android\\WorkProjects\\Leshua3.2.3\\LeShua\\src\\main\\res\\drawable-hdpi";
        File hdpiDir = new File(hdpiPath);
        hdpiFiles = hdpiDir.exists() ? Arrays.asList(hdpiDir.listFiles())
                : Arrays.<File>asList();
        for (File file : hdpiFiles) {
            mMap.put(file.getName(), file);
            Log.d("FileNameDeleted", "path=" + file.getAbsolutePath()
                    + "  name=" + file.getName());
        }
        int deletedCount = 0;
        // A null ignoredNames counts as an empty list. Matching is by exact file name: with
        // icon.png in both folders, only the hdpi copy is deleted and the xhdpi copy is never
        // touched.
        List<String> ignored = ignoredNames == null ? Arrays.<String>asList() : Arrays.asList(ignoredNames);
        for (Map.Entry<String, File> entrySet : xMap.entrySet()) {
            if (mMap.containsKey(entrySet.getKey()) && !ignored.contains(entrySet.getKey())) {
                    File file = mMap.get(entrySet.getKey());
                    // A delete that returns false is logged but not counted.
                    if (file.delete()) {
                        deletedCount += 1;
                        Log.d("Delete", "success");
                    } else {
                        Log.d("Delete", "Error");
                    }
            }
        }
        Log.d("FileDeleted", deletedCount + " files are deleted");
    }
}
