/*
 * Dialog fragment base with empty hooks. initView runs once the view exists, and each visibility
 * change resets page to 1, calling startRefresh when the fragment becomes visible.
 */
package com.jalvotor.android.reconstruct.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class BaseDialogFragment extends DialogFragment {
    protected int page = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    protected void initView(View view) {
    }

    /**
     * 更新数据
     * @param methodName
     * @param params
     * @param callback
     */
    public void updateFragment(String methodName,Object params,Object callback) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The reset also happens when the fragment is hidden, so paging restarts from the first
        // page on every visibility change.
        page = 1;
        if (isVisibleToUser) {
            startRefresh();
        }
    }

    protected void startRefresh() {

    }

    protected void endRefresh() {

    }
}
