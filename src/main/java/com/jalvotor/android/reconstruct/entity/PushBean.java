/*
 * Plain public fields with no methods; callers read each value directly.
 */
package com.jalvotor.android.reconstruct.entity;

/**
 * 通过推送接收到的消息都会解析成该格式
 */
public class PushBean {
    public String url;          //跳转网页时的url
    public int type;//跳转类型
    public String dealId;
    public int points;
    public int appPage;
}
