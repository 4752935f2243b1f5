/*
 * Pairs a hosted Window with its index, and declares Window, the callbacks for lifecycle, clicks,
 * commands, results and back handling. Equality looks only at index, so List.indexOf or remove
 * match by index whatever window is held.
 */
package com.jalvotor.android.reconstruct.entity;

import android.content.Intent;

import com.jalvotor.android.phone.ResultModel;

public class TabContentInfo {
    public Window mTabContent;
    public int index;

    public TabContentInfo(Window tabContent, int index) {
        this.mTabContent = tabContent;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        TabContentInfo info = (TabContentInfo) o;
        return index == info.index;
    }

    /** What the window host calls on a hosted screen; BaseWindow and TabContent both fit. */
    public interface Window {
        void showWindow(boolean show);
        void handleCommand(int commandIndex, int code);
        /**
         * Does nothing by default, so only implementers that take ResultModel commands need to
         * override it.
         */
        default void handleCommand(ResultModel resultModel) {}
        void doClick(int viewId);
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        void autoFillMobileCode(String mobileCode);
        void closeProgressDialog();
        void doSubContentBack();
        void doSomethingOnlyAtBackNotHideWindow();
        void onResume();
        void onPause();
        void onDestroy();
    }
}
