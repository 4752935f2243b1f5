/*
 * Holds one news or forum article with its author, counts and cache tag in public fields, each of
 * which also has a plain setter. YES and NO supply the 1 and 0 used by isOfficial and iHeader.
 * equals decides identity from id, section_id, section_name and saveType together, so the same
 * article cached under two save types counts as two entries. toString prints only id, content and
 * title.
 */
package com.jalvotor.android.reconstruct.entity;

/**
 * 新闻和论坛的详情数据类
 */
public class NewsBBSInfo {
    public int id;                //：文章ID
    public String content;      //：文章内容
    public String title;        //：文章标题
    public int section_id;      //：栏目ID
    public String title_img;    //：标题图片
    public String user_id;      //：作者ID
    public String mobile;       //：作者手机号
    public String user_name;    //：作者名
    public String user_head_img;//：作者头像
    public String tags;         //：标签
    public int view_count;      //：查看的数量
    public int comment_count;   //：评论的数量
    public String commentDate;  //：评论时间
    public int status;          //：状态
    public int stick;           //：置顶
    public int is_official;             //：是否官方
    /**
     * These are instance constants rather than static ones, so each object carries its own copy.
     * Only 1 means yes to the two checks below.
     */
    public final int YES = 1;
    public final int NO = 0;

    public String official_name;//：官方名称
    public long create_time;       //：创建的时间
    public String update_time;  //：更新时间
    public String app_version;  //：app版本
    public String remark;       //：备注
    public String section_name; //:栏目名称
    /**
     * This is part of equals, so changing it on a stored item changes which items it matches.
     */
    public int saveType;          //:缓存类型 0新闻，1论坛 2商品，已阅读的，4收藏的新闻
    public int isHeader;//是否头部

    /**
     * This sets the int that iHeader reads, and only 1 marks a header item.
     */
    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public void setOfficial_name(String official_name) {
        this.official_name = official_name;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    /**
     * Only 1 counts, so is_official 2 or -1 gives false, as does the default 0.
     */
    public boolean isOfficial() {
        return is_official == YES;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    /**
     * Same rule as isOfficial, applied to isHeader: 1 gives true and anything else false.
     */
    public boolean iHeader() {
        return isHeader == YES;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            // Null or another type gives false; two null section_name values match. The
            // ClassCastException is caught and its stack trace printed.
            try {
                NewsBBSInfo bbsInfo = (NewsBBSInfo) o;
                // For example, two items with id 7, section_id 3, section_name "sports" and
                // saveType 0 match, but changing saveType to 4 on one makes them differ. The ids
                // are compared first, so the string test runs only when both ids agree.
                return bbsInfo.id == this.id && bbsInfo.section_id == this.section_id
                        && (bbsInfo.section_name == null ? this.section_name == null : bbsInfo.section_name.equals(this.section_name))
                        && bbsInfo.saveType == this.saveType;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewsBBSInfo{");
        sb.append("id=").append(id);
        sb.append(", content='").append(content).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
