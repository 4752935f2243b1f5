/*
 * Reloads the fragment's shops from page 1 when the stored user_logined value changes, since the
 * shop ordering depends on that flag. Changes to any other key are only logged.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.SharedPreferences;

import com.jalvotor.android.reconstruct.util.AppLog;

class ShopPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final NearbyDiscountFragment fragment;

    ShopPreferenceListener (NearbyDiscountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key)
    {
        AppLog.debug("preference_change", key);
        if (key.equals("user_logined"))
        {
            fragment.pageNumber = 1;
            fragment.loadShops();
            AppLog.debug("preference_change", "refreshed");
        }
    }
}
