package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class CommentsResponse {

    public String pageCount;
    public String credit_star;
    /**
     * Elements are com.jalvotor.android.data.CommentInfo, not the CommentInfo in this package.
     */
    public List<com.jalvotor.android.data.CommentInfo> list;
    public String DATA_SUM;

}
