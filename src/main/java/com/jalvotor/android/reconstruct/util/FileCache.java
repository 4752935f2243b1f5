package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text cache kept as files in the app's internal files directory.
 */
public abstract class FileCache {

    protected Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    protected void writeFile(String name, String data) throws IOException {
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    protected String readFile(String name) throws IOException {
        FileInputStream in = context.openFileInput(name);
        try {
            return new String(FileUtil2.readStreamToBytes(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    public abstract boolean exists();
}
