/*
 * Runs on the UI thread, posted by ShopInfoWaitRunnable. It casts the host activity to
 * ShopInfoTaskActivity, reads its request and passes it to submitInfo, which applies the
 * submitting and empty-URL checks.
 */
package com.jalvotor.android.reconstruct.activities.task;

import com.jalvotor.android.reconstruct.entity.ShopInfoRequest;

/**
 * 等待上传图片完毕后，开通乐呗的接口
 */
class ShopInfoRequestRunnable implements Runnable {

    final ShopInfoFragment2.ShopInfoWaitRunnable owner;

    ShopInfoRequestRunnable(ShopInfoFragment2.ShopInfoWaitRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        ShopInfoRequest info = ((ShopInfoTaskActivity) owner.fragment.hostActivity).getShopInfoRequest();


        owner.fragment.submitInfo(info);
    }
}
