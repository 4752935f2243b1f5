/*
 * Handles the back button in the red envelope fragment's custom top bar by popping the current
 * fragment off the activity that hosts that fragment.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

//优惠卷 自定义 导航栏 实现 CustomListenerAdapter
//主要响应 退回点击
class BackNaviListener extends CustomListenerAdapter {
    final RedEnvelopFragment owner;

    BackNaviListener(RedEnvelopFragment redEnvelopFragment) {
        owner = redEnvelopFragment;
    }

    @Override
    public void onNaviClick(View view) {
        //退回点击后，弹出当前fragment
    	ActivityUtil.popFragment(owner.getActivity());
   }
}
