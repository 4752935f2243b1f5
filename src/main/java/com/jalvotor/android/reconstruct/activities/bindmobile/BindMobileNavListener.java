/*
 * Action-bar listener that closes BindMobileActivity when the navigation icon is tapped, leaving
 * the default canceled result.
 */
package com.jalvotor.android.reconstruct.activities.bindmobile;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * 导航栏监听器
 */
class BindMobileNavListener extends CustomListenerAdapter {
final BindMobileActivity owner;

BindMobileNavListener(BindMobileActivity owner) {
        this.owner = owner;
        }

@Override
public void onNaviClick(View view) {
        owner.finish();
        }
        }
