/*
 * Opens the post list for one forum module in CommonFragmentActivity. It passes the module's id
 * and title as section_id and section_name, plus fixed local_type and fragment_type extras.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.reconstruct.CommonFragmentActivity;
import com.jalvotor.android.reconstruct.entity.BBSModuleInfo;

class ModuleClickListener implements View.OnClickListener {
    final BBSModuleAdapter adapter;
    final BBSModuleInfo info;

    ModuleClickListener(BBSModuleAdapter adapter, BBSModuleInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's context, so the listener needs no view of its own. The screen is
        // started without waiting for a result.
        Intent intentNewsList = new Intent(adapter.context, CommonFragmentActivity.class);
        intentNewsList.putExtra("section_id", info.id);
        intentNewsList.putExtra("section_name", info.title);
        intentNewsList.putExtra("local_type", 102);
        intentNewsList.putExtra("fragment_type", 2);
        adapter.context.startActivity(intentNewsList);
    }
}
