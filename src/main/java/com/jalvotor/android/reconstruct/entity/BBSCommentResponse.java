/*
 * Response with a comment count and the list of comments for an article.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class BBSCommentResponse extends LebeiBaseResponse {
    public int commentCount;
    public List<CommentInfo> list;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BBSCommentResponse{");
        sb.append("list=").append(list);
        sb.append('}');
        return sb.toString();
    }
}
