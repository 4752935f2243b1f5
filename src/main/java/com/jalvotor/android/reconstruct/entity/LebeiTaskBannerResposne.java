/*
 * Holds a list of task banners on top of LebeiBaseResponse; each BannerBean carries an id, a
 * picture value, a link and a UI version.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class LebeiTaskBannerResposne extends LebeiBaseResponse {

    /**
     * code : 0
     * message : SUCCESS
     */

    public List<BannerBean> dataList;

    public static class BannerBean     {
        /**
         * id : 284
         * banner_picture : 698c4c30ae86c48fb65068b953e58403
         * ui_version : null
         */

        public int id;
        public String banner_picture;
        public String banner_url;
        public String ui_version;

        /**
         * Prints all four fields, with the string ones in single quotes and a null shown as null.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("BannerBean{");
            sb.append("id=").append(id);
            sb.append(", banner_picture='").append(banner_picture).append('\'');
            sb.append(", banner_url='").append(banner_url).append('\'');
            sb.append(", ui_version='").append(ui_version).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
