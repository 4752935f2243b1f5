package com.jalvotor.android.reconstruct.base;

import android.view.View;

/**
 * 视图初始化接口，实现该接口以初始化View视图
 */
public interface ViewCallback {
    /**
     * 初始化Activity数据
     */
    public void initData();

    /**
     * 绑定view
     *
     * @param view 自View
     */
    public void bindView(View view);
}
