/*
 * Declares the section table, its content URI and the column names that SectionHelper reads and
 * writes; the literal "section" in the URI path equals TABLE_NAME.
 */
package com.jalvotor.android.reconstruct.database.contract;

import android.net.Uri;

import com.jalvotor.android.reconstruct.database.DataProvider;

public class SectionContract {
    public static final String TABLE_NAME = "section";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath("section").build();
    /**
     * Both codes reuse 0 and 1, the same values as the module contract's codes.
     */
    public static final int CODE_SECTIONS = 0;
    public static final int CODE_SECTION_ID = 1;

    public static class SectionColumns {
        public static final String ROW_ID = "_id";
        public static final String SECTION_ID = "section_id";
        public static final String SECTION_NAME = "section_name";
    }
}
