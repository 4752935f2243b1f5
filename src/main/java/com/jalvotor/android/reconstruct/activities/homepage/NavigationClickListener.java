/*
 * Top bar listener for the bill home fragment. The navigation button opens TasksActivity, and the
 * second menu button starts adding a bill through the fragment's startAddBill. All other top bar
 * callbacks keep the adapter's behaviour.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class NavigationClickListener extends CustomListenerAdapter {

    private final BillHomeFragment owner;

    NavigationClickListener(BillHomeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onNaviClick(View v) {
        owner.startActivity(new Intent(owner.getActivity() , TasksActivity.class));
    }
    @Override
    public void onMenu2Click(View v) {
        owner.startAddBill();
    }
}
