/*
 * Persists the bank list JSON as one file through FileCache and exposes a shared instance; read
 * and write errors are printed and swallowed.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class BankListCache extends FileCache{
    private static final String BANK_LIST_LOCATION = "banklist.json";
    public volatile static BankListCache instance;

    public BankListCache(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept, and
     * later arguments are ignored.
     */
    public static BankListCache getInstance(Context context){
        if(instance == null){
            synchronized (BankListCache.class){
                if(instance == null){
                    instance = new BankListCache(context);
                }
            }
        }
        return instance;
    }

    public void saveBankList(String data){
        try {
            writeFile(BANK_LIST_LOCATION, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String loadBankList(){
        // Returns an empty string when reading fails.
        String data = "";
        try {
            data = readFile(BANK_LIST_LOCATION);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public boolean hasBankList(){
        return exists();
    }

    @Override
    public boolean exists(){
        // Checks the app's internal files directory directly rather than through FileCache.
        File file = new File(context.getFilesDir().getPath()+"/"+BANK_LIST_LOCATION);
        return file.exists();
    }
}
