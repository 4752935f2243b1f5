package com.jalvotor.android.reconstruct.entity;

/**
 * A community section (id and name) as listed by the server and cached in the section table.
 */
public class BBSSectionInfo {
    public int sectionId;
    public String sectionName;

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
