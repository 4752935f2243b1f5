/*
 * Declares the news_bbs table, its content URI under the provider base URI, and the match codes
 * and column names used to query it. Its codes, 101 to 104, differ from the 0 and 1 used in the
 * module and section contracts. The two int values at the end give callers a shared pair of type
 * numbers.
 */
package com.jalvotor.android.reconstruct.database.contract;

import android.net.Uri;

import com.jalvotor.android.reconstruct.database.DataProvider;

public class NewsBbsContract {
    public static final String TABLE_NAME = "news_bbs";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    /**
     * Four distinct codes, one for each URI form: all articles, one article, a section, and one
     * section by id.
     */
    public static final int CODE_ARTICLES = 101;
    public static final int CODE_ARTICLE_ID = 102;
    public static final int CODE_SECTION = 103;
    public static final int CODE_SECTION_ID = 104;

    public static class ArticleColumns {
        public static final String ROW_ID = "_id";
        public static final String ID = "id";
        public static final String SECTION_ID = "section_id";
        public static final String SECTION_NAME = "section_name";
        public static final String USER_ID = "user_id";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TITLE_IMG = "title_img";
        public static final String MOBILE = "mobile";
        public static final String USER_NAME = "user_name";
        public static final String USER_HEAD_IMG = "user_head_img";
        public static final String TAGS = "tags";
        public static final String VIEW_COUNT = "view_count";
        public static final String COMMENT_COUNT = "comment_count";
        public static final String STATUS = "status";
        public static final String STICK = "stick";
        public static final String IS_OFFICIAL = "is_official";
        public static final String OFFICIAL_NAME = "official_name";
        public static final String CREATE_TIME = "create_time";
        public static final String UPDATE_TIME = "update_time";
        public static final String APP_VERSION = "app_version";
        public static final String REMARK = "remark";
        /**
         * Unlike every other column name here, this one is camelCase, so queries must spell it
         * exactly as written.
         */
        public static final String COMMENT_DATE = "commentDate";
        public static final String LOCAL_TYPE = "local_type";
        public static final String IS_HEADER = "is_header";
    }

    /**
     * Plain int values, 0 and 1, declared on the contract so callers use one shared pair instead
     * of bare numbers.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;
}
