package com.jalvotor.android.reconstruct.entity;

/** “我的”页面中的一项操作: 名称与图标 */
public class OperateItemInfo {
    public String name;
    public int drawableId;

    public OperateItemInfo(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
