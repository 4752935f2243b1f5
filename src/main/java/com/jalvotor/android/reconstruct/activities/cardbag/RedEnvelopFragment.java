/*
 * Lists the user's red envelopes. Tapping one either claims it or opens window 220. loadData runs
 * QueryEnvelopTask on the shared thread pool. The device object's queryUserEnvelopInfo fills
 * device.personEnvelopList, and the task hands that list to the adapter. A tap first stores the
 * item on device.personEnvelopItem. Items with status "2" go through claimEnvelop, which needs a
 * stored session key and user name and otherwise sends the user to login. SubmitEnvelopTask then
 * calls modifyEnvelopStatue and re-reads the list. Both tasks end by hiding the loading view and
 * finishing the refresh.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.EmptyLayout;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopFragment extends BaseListFragment<PersonEnvelopItem> {
    String logTag = "RedEnvelopFragment";
    /**
     * Replaced by device.personEnvelopList after each successful query and after each claim. A
     * reference to an earlier list does not see later results.
     */
    public List<PersonEnvelopItem> envelopList = new ArrayList<PersonEnvelopItem>();
    private boolean loading = false;

    /**
     * Built during field initialisation with this fragment. The listener calls getActivity() only
     * when its button is clicked.
     */
    EmptyLayout.EmptyActionListener emptyListener = new EmptyToHomeListener(this);
	CustomListenerAdapter barListener = new BackNaviListener(this);
    @Override
    protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        LogUtil.d(logTag, "you are clicking position=" + position);
    	PersonEnvelopItem personEnvelopItem = (PersonEnvelopItem) l.getItemAtPosition(position);
    	// The tapped item is recorded on device before branching, so it is set on both paths.
    	device.personEnvelopItem = personEnvelopItem;
        String status = personEnvelopItem.getEnvelopStatus();
        // Only status "2" starts a claim. Any other value first points
        // MainWindowContainer.homePageClass at CardBagActivity, then opens window 220 through the
        // checked start.
        if(status.equals("2")){
        	claimEnvelop(personEnvelopItem);
        }else{
        	MainWindowContainer.homePageClass = CardBagActivity.class;
        	ActivityUtil.startWindowChecked(220, getActivity(), true, true);
        }
    }

    @Override
    protected void onInitView(View view) {
        initActionBar(actionBar,getString(R.string.leshua_envelop), R.color.black, R.drawable.icon_back, 0, 0, barListener);
        // 10 dp is converted to pixels for this screen and used as the list's margin on all four
        // sides.
        int padding = DensityUtil.dipToPx(getActivity(), 10.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(padding, padding, padding, padding);
        listView.setLayoutParams(params);
        // Configures the empty view. Its action button is wired to emptyListener, which goes to
        // the home page.
        emptyLayout.setActionText(getString(R.string.go_to_get));
        emptyLayout.setActionBackground(R.drawable.background_red_round_corner_default);
        emptyLayout.setHintText(getString(R.string.you_have_not_get_envelope));
        emptyLayout.setListener(emptyListener);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.theme_background));
        emptyLayout.setEmptyImage(R.drawable.icon_envelope_empty);
    }

    @Override
    protected BaseListAdapter<PersonEnvelopItem> createAdapter() {
        return new EnvelopeAdapter(getActivity());
    }

    @Override
    protected void loadData() {
        LogUtil.d(logTag, "getting_envelope");
        // Runs on ThreadPoolManager's executor rather than AsyncTask's default serial queue.
        new QueryEnvelopTask().executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    private class QueryEnvelopTask extends AsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute. It stays 0 when device is null,
         * which is why onPostExecute checks device before looking at this value.
         */
        int queryResult;

        @Override
        protected void onPreExecute() {
            // refreshMode 1 shows the loading view, and any other value skips it. onPostExecute
            // always puts the mode back to 1.
            if (refreshMode == 1) {
                showLoading();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (device != null) {
                // Runs on the worker thread. Both this int and device.personEnvelopList are read
                // back on the UI thread in onPostExecute.
                queryResult = device.queryUserEnvelopInfo();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // 0 counts as success. An empty list clears the adapter's previous data. Any
            // other result toasts the device's error message followed by its tip.
            if (device == null) {
                LogUtil.d(logTag, "device_null");
            } else if (queryResult == 0) {
                envelopList = device.personEnvelopList;
                boolean empty = ListUtils.isEmpty(envelopList);
                LogUtil.d(logTag + "envelop_empty", empty + "");
                if(!empty) {
                    LogUtil.d(logTag + "envelop_list", envelopList.size() + "");
                    adapter.setData(envelopList);
                } else {
                    adapter.setData(new ArrayList<PersonEnvelopItem>());
                }
            } else {
                DialogUtil.showToast(getActivity(), device.error_msg + device.error_tip);
            }
            // This cleanup runs on all three paths (null device, success and failure), so no query
            // leaves the loading view or the refresh indicator showing.
            hideLoading();
            finishRefresh();
            // Resetting to 1 makes the next load show the loading view unless the mode is changed
            // again before it starts.
            refreshMode = 1;
        }
    }

    private class SubmitEnvelopTask extends AsyncTask {
        /**
         * The code returned by modifyEnvelopStatue, read in onPostExecute.
         */
        int statusCode;
        String sessionKey;
        String userName;
        String personEnvelop;
        /**
         * The credentials are read from preferences in claimEnvelop on the UI thread. The item's
         * personEnvelop value comes from the tapped item, and all three are passed in here.
         */
        public SubmitEnvelopTask(String sessionKey, String userName, String personEnvelop){
            this.sessionKey = sessionKey;
            this.userName = userName;
            this.personEnvelop = personEnvelop;
        }

        @Override
        protected void onPreExecute() {
            // Unlike the query task, this one shows the loading view regardless of refreshMode.
            showLoading();
        }

        @Override
        protected void onPostExecute(Object result) {
            // The list is re-read from device and the adapter is notified. Window 220 opens only
            // when statusCode is 0; otherwise the device's error is toasted.
            envelopList = device.personEnvelopList;
            if(adapter!=null){
            	adapter.notifyDataSetChanged();
            }
            if (statusCode == 0) {
                ActivityUtil.startWindow(220, getActivity());
            } else {
                DialogUtil.showToast(getActivity(), device.error_msg + device.error_tip);
            }
            hideLoading();
            finishRefresh();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            statusCode = device.modifyEnvelopStatue(sessionKey, userName, personEnvelop);
            return null;
        }
    }

    /**
     * 认领红包
     */
    private void claimEnvelop(PersonEnvelopItem item) {

       // A null item does nothing: no request, no login redirect.
       if(item != null){
           String sessionKey = UserInfoPreferences.getString("session_key", getActivity());
           String userName = UserInfoPreferences.getString("user_name", getActivity());
           String personEnvelop = item.getPersonEnvelop();
           // Both the session key and the user name must be non-empty. If either is missing, no
           // claim is sent: the stored login flag is set to false and the login screen opens with
           // -1.
           if(!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(userName)) {
               new SubmitEnvelopTask(sessionKey, userName, personEnvelop).executeOnExecutor(ThreadPoolManager.getExecutor());
           } else {
               UserInfoPreferences.putBoolean2("user_logined", false, getActivity());
               ActivityUtil.startLoginActivity((Context) getActivity(), -1);
           }
       }

    }

}
