/*
 * Concrete BaseActivity whose view, data, release and event hooks are all empty. It adds nothing
 * beyond the base lifecycle and transitions.
 */
package com.jalvotor.android.reconstruct.base;

import android.os.Bundle;

public class CustomBaseBillActivity extends BaseActivity {
    @Override
    protected void setupViews() {

    }

    /**
     * 设置数据层，与网络交互等
     */
    protected void setupData() {

    }

    /**
     * 清理资源，释放相关Manager，子类不需覆盖
     */
    protected void releaseResources() {

    }

    /**
     * 处理消息和事件
     * @param msg   消息名称
     * @param args  其他参数
     */
    protected void handleEvent(String msg, Object args) {


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //屏幕旋转时保持目前的状态
        super.onSaveInstanceState(outState);
    }


}
