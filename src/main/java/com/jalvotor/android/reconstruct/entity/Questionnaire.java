package com.jalvotor.android.reconstruct.entity;

/**
 * 问卷调查
 */
public class Questionnaire {
    /** 链接地址  */
    public String questUrl;

    /** 消息的id */
    public int id;

    /**  定时消息时间 */
    public long onlineTime;

    /** 消息标题 */
    public String title;

    /** 是否完成问卷调查,如果为true,则不需要显示 */
    public boolean finish;
}
