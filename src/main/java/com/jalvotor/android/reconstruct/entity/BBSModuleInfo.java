package com.jalvotor.android.reconstruct.entity;

/**
 * A community module as listed by the server and cached in the module table.
 */
public class BBSModuleInfo {
    public int id;
    public String title;
    public String img_url;
    public long create_time;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
