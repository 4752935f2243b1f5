/*
 * Extends LebeiBaseResponse with an untyped list, a message count and a status.
 */
package com.jalvotor.android.reconstruct.entity;

public class PushMsgResponse extends LebeiBaseResponse
{

    /**
     * 返回内容列表
     */
    public Object list;

    /**
     * 返回消息的数量
     */
    public int msgCount;

    /**
     * 状态
     */
    public int status;
}
