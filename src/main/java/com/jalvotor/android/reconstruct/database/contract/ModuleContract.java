/*
 * Names the module table, its content URI built under the provider's base URI, two match codes for
 * the whole table and for one row, and the table's column names.
 */
package com.jalvotor.android.reconstruct.database.contract;

import android.net.Uri;

import com.jalvotor.android.reconstruct.database.DataProvider;

public class ModuleContract {
    public static final String TABLE_NAME = "module";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    public static final int CODE_MODULES = 0;
    public static final int CODE_MODULE_ID = 1;

    /**
     * ROW_ID is the row key column and is kept apart from the ID column, so the two must not be
     * mixed up in selections.
     */
    public static class ModuleColumns {
        public static final String ROW_ID = "_id";
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String IMG_URL = "img_url";
        public static final String CREATE_TIME = "create_time";
    }
}
