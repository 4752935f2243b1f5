/*
 * Article list reply, made up of NewsBBSInfo items and a logo image URL.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class NewsResponse extends LebeiBaseResponse {
    public List<NewsBBSInfo> list;
    public String logoImgUrl;
}
