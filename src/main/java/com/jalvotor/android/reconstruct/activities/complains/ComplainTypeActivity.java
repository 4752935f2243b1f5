/*
 * Shows the complaint types and tracks which one is picked. The type list and the selected index
 * are static, so they outlive this activity. The list is fetched only while it is empty, and the
 * adapter is re-marked with the last pick on every opening. TypeBarListener reads both statics to
 * return the chosen type.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.ComplainResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

import java.util.ArrayList;
import java.util.List;

public class ComplainTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    ComplainTypeAdapter adapter;
    CustomActionBar actionBar;
    /**
     * -1 means nothing picked. It is only assigned in onItemClick, so a pick carries over to later
     * openings of this screen.
     */
    static int selectedIndex = -1;
    static List<ComplainResponse.Complain> complainList = new ArrayList<ComplainResponse.Complain>();
    CustomBarListener barListener = new TypeBarListener(this);

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_complain_type);
        listView = (ListView) findViewById(R.id.listView);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        adapter = new ComplainTypeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Applied before any data is set. Once rows exist, the adapter checks the row whose
        // position equals selectedIndex.
        adapter.setSelectedPosition(selectedIndex);
        actionBar.setActionBarListener(barListener);
        loadComplainTypes();
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selectedIndex= i;
        adapter.setSelectedPosition(selectedIndex);
    }

    @Override
    public void onResponseData(byte[] data) {
        GenericResult result = ApiRequests.parseTypedResponse(data, ComplainResponse.class, this);
        // A successful reply replaces the shared static list. A failed reply leaves the list as it
        // was.
        if (result.success) {
            complainList = ((ComplainResponse) result.data).getList();
            adapter.setData(complainList);
        }
    }


    private void loadComplainTypes() {
        // A request is sent only while the static list is empty. Later openings reuse the cached
        // list.
        if (ListUtils.isEmpty(complainList)) {
            ApiRequests.requestDefault(activityHandler);
        } else {
            adapter.setData(complainList);
        }
    }
}
