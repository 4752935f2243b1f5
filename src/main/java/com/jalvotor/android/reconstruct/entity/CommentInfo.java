/*
 * One forum comment with ids, author fields, text and status; the text field is spelled centent,
 * and toString prints only that field.
 */
package com.jalvotor.android.reconstruct.entity;

public class CommentInfo {
    public int id;
    public int article_id;
    public int parent_id;
    public String user_name;
    public String centent;
    public String user_id;
    public String user_head_img;
    public String create_time;
    public String commentDate;
    public int status;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CommentInfo{");
        sb.append("centent='").append(centent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
