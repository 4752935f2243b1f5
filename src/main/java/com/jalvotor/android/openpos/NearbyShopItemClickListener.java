/*
 * Handles taps on the nearby-shop list of AdvMerchantWindow, ignoring positions outside shopList.
 * An entry with isHuiBaoProviders set copies its shop fields onto the shared device; when it has
 * ads, it also starts command 243 behind a cancelable loading dialog. An entry flagged
 * isAdvMerchant instead opens its adv_url.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.NearbyShopBean;

import java.util.ArrayList;

/*********
 *
 * 附近商家ListView项点击事件
 *
 *
 * *******/

class NearbyShopItemClickListener implements AdapterView.OnItemClickListener {

    final AdvMerchantWindow outerWindow;

    NearbyShopItemClickListener(AdvMerchantWindow outerWindow) {
        this.outerWindow = outerWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {

        // Positions outside shopList are ignored; for example, index 5 with five entries returns
        // at once.
        if (index > outerWindow.shopList.size() - 1 || index < 0) {
            return;
        }

        NearbyShopBean single = outerWindow.shopList.get(index);
        // isHuiBaoProviders is checked first, so an entry with both flags never opens its ad URL.
        if (single.isHuiBaoProviders) {

            outerWindow.device.merchantName = single.shop_name;
            outerWindow.device.shop_img = single.shop_img;
            outerWindow.device.merchantAddress = single.address;
            outerWindow.device.merchantLogo = single.shop_door_img;
            outerWindow.device.merchantPhone = single.phone;
            outerWindow.device.merchantId = single.merchant_uid;
            if (single.huiBaoProvidersAdsList != null && single.huiBaoProvidersAdsList.size() > 0) {
                // The ads are copied into a new list, so device does not hold the bean's own list;
                // command 243 starts only when that list is non-empty.
                outerWindow.device.huiBaoProvidersAdsList = new ArrayList<>();
                outerWindow.device.huiBaoProvidersAdsList.addAll(single.huiBaoProvidersAdsList);
                //查询红包列表
                outerWindow.mainWindowContainer.showCancelableLoading("查询红包列表", "正在查询红包列表,请稍等...");
                new CommandTask(outerWindow.device, outerWindow.mainWindowContainer.taskHandler, 243).start();
            }
        }
        else if (single.isAdvMerchant) {
            outerWindow.openAdvDetail(single.adv_url);
        }
    }

}
