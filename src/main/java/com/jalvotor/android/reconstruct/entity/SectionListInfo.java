/*
 * Groups NewsBBSInfo articles under one section's numeric id and name.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class SectionListInfo
{
    public int sectionId;
    public String sectionName;
    public List<NewsBBSInfo> articleList;

}
