/*
 * Checks a URL against the adBlockUrl string array resource, which is loaded again on each call.
 */
package com.jalvotor.android.reconstruct.services;

import android.content.Context;

import com.jalvotor.android.openpos.R;

public class AdBlockUtil {
    public static boolean containsAdBlockUrl(Context context, String url){
        boolean result = false;
        String[] adBlockUrls = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String adBlockUrl:adBlockUrls){
            // Plain substring test that stops at the first entry found anywhere in the URL; a null
            // url throws here when the array is non-empty.
            if (url.contains(adBlockUrl)){
                result = true;
                break;
            }
        }
        return result;
    }
}
