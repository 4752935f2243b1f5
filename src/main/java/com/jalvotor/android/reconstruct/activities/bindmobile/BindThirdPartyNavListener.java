/*
 * Action-bar listener that finishes BindThirdPartyAccountActivity when the navigation icon is
 * tapped, leaving the default canceled result for the caller.
 */
package com.jalvotor.android.reconstruct.activities.bindmobile;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * 导航栏监听器
 */
class BindThirdPartyNavListener extends CustomListenerAdapter {
final BindThirdPartyAccountActivity owner;

BindThirdPartyNavListener(BindThirdPartyAccountActivity owner) {
        this.owner = owner;
        }

@Override
public void onNaviClick(View view) {
        owner.finish();
        }
        }
