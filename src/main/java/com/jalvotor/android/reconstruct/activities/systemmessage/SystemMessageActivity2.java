/*
 * Lists the user's system messages through StickyMessageAdapter with sticky date headers, and
 * loads pages through ApiRequests and MessageListCallback.
 */
package com.jalvotor.android.reconstruct.activities.systemmessage;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseRecycleViewActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class SystemMessageActivity2 extends BaseRecycleViewActivity {

    /**
     * Package-visible because MessageListCallback reads adapter and tag directly.
     */
    StickyMessageAdapter adapter;
    String tag = "SystemMessageActivity";

    @Override
    protected void setupList() {
        adapter = new StickyMessageAdapter(this);
        recyclerView.setAdapter(adapter);
        actionBar.setTitle(getString(R.string.systeminfo));
        StickyRecyclerHeadersDecoration dd = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(dd);
        // The first page is requested as soon as the list is set up.
        loadPage(1);

    }

    @Override
    protected void loadPage(int mode) {
        loadMessages(mode);
    }

    // mode 1 reloads from the first page, mode 0 loads the next page
    private void loadMessages(int mode) {
        if (isLogin()){
            if (mode == 1)
                pageNumber = 1;
            else if (mode == 0)
                pageNumber++;
            else AppLog.debug(tag, "unknown load mode");
            // pageNumber changes before the response arrives, so a failed next-page load still
            // advances it. An unknown mode sends the current page, and the callback only logs it.
            ApiRequests.requestPagedList(UserInfoPreferences.getUid(this), pageNumber, pageSize, new MessageListCallback(this, this, mode));
        } else AppLog.debug(tag, "is not login");
    }

}
