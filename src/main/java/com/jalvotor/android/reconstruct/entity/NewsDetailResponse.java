/*
 * One article reply, made up of the NewsBBSInfo and a logo image URL.
 */
package com.jalvotor.android.reconstruct.entity;

public class NewsDetailResponse extends LebeiBaseResponse {
    public NewsBBSInfo article;
    public String logoImgUrl;
}
