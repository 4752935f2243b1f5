/*
 * Lazily set-up fragment base for a pull-to-refresh list screen. The root view is inflated once
 * and reused, and is detached from any old parent on each onCreateView. The first time the
 * fragment is shown, setupViews does the setup in this order: find the widgets, install the
 * adapter from createAdapter, wire the click and refresh listeners, call onInitView, then call
 * loadData. Pulls go through ListRefreshListener, which sets refreshMode and pageNum before
 * calling loadData. finishRefresh closes the pull indicator, and is also called when the fragment
 * is hidden.
 */
package com.jalvotor.android.reconstruct.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.activities.guidepage.BaseLazyFragment;
import com.jalvotor.android.reconstruct.widget.EmptyLayout;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshListView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract  class BaseListFragment<T> extends BaseLazyFragment implements AdapterView.OnItemClickListener{
    String tag = "BaseListFragment";
    public Context activity;
    protected  View rootView;
    protected boolean viewInitialized = false;
    protected EmptyLayout emptyLayout;
    protected PullToRefreshListView listView;
    protected CustomActionBar actionBar;
    protected Device device;
    protected BaseListAdapter<T> adapter;
    protected int pageSize = 10;
    protected int pageNum = 1;
    public List<PersonEnvelopItem> items = new ArrayList<>();
    public static final int MODE_NORMAL = 1;
    public static final int MODE_PULL_DOWN = 2;
    public static final int MODE_PULL_UP = 3;
    /**
     * Starts as MODE_NORMAL; ListRefreshListener switches it to a pull mode, and nothing in this
     * class sets it back.
     */
    public int refreshMode = MODE_NORMAL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle bundle){
        LogUtil.d(tag,"creating view");
        // Inflated only once per fragment instance and kept in rootView, so widgets and their
        // state survive the view being destroyed and recreated.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_pulltorefresh_list,container,false);
        }
        // A reused rootView may still sit in the container of an earlier onCreateView. A View can
        // have only one parent, so it must be detached before it is returned to be added again.
        ViewGroup parent = (ViewGroup )rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void onFragmentShown() {
        if(rootView != null){
            setupViews(rootView);
        }
    }

    @Override
    protected void onFragmentHidden() {
        hideLoading();
        finishRefresh();
    }

    protected void setupViews(View view){
        // setupViews runs on every show, but this block runs only once. Repeating it would
        // reinstall the adapter and call loadData again. The flag is set only after the first
        // loadData call returns.
        if(!viewInitialized){
            emptyLayout = (EmptyLayout)view.findViewById(R.id.layout_empty);
            listView = (PullToRefreshListView)view.findViewById(R.id.lv_listview);
            actionBar = (CustomActionBar)view.findViewById(android.support.design.R.id.action_bar);

            //获取device
            device = ((BaseActivity)getActivity()).device;

            adapter = createAdapter();
            if(adapter != null){
                listView.setAdapter(adapter);
            }
            listView.setOnItemClickListener(this);

            //setup listener
            listView.setOnRefreshListener(refreshListener);

            listView.getLoadingLayoutProxy().setPullLabel("");
            listView.getLoadingLayoutProxy().setRefreshingLabel("");
            listView.getLoadingLayoutProxy().setReleaseLabel("");
            listView.setShowIndicator(false);
            onInitView(view);
            // The first load sees refreshMode as MODE_NORMAL and pageNum as 1, because no pull
            // event can have fired yet.
            loadData();
            viewInitialized = true;
            LogUtil.d(tag,"initializing view");

        }

    }

    protected abstract BaseListAdapter<T> createAdapter();
    protected abstract void onInitView(View view);
    protected abstract void loadData();
    protected abstract void onListItemClick(AdapterView<?> parent,View view,int position,long id);


    public void showLoading(){
        // The cast is unchecked: a host that is not a BaseActivity throws ClassCastException,
        // while a detached fragment gets null and nothing is shown.
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity != null){
            activity.showWaitDialog();
        }
    }

    public void hideLoading(){
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity != null){
            activity.hideWaitDialog();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        LogUtil.d(tag,"destroying view");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(parent,view,position,id);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ListRefreshListener(this);

    public void finishRefresh(){
        // The indicator is closed only when refreshMode is a pull mode and the list still reports
        // it is refreshing. With MODE_NORMAL, or before setupViews when listView is null, nothing
        // happens.
        if(refreshMode == MODE_PULL_DOWN || refreshMode == MODE_PULL_UP){
            if(listView != null && listView.isRefreshing()){
                listView.onRefreshComplete();
            }
        }
        System.gc();
    }


    protected void initActionBar(CustomActionBar actionBar, String title, int titleColor,
                                 int leftDrawable, int rightDrawable,int rightDrawable2,
                                 CustomBarListener listener){
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setBarColor(getResources().getColor(R.color.white));
        actionBar.setLeftDrawable(leftDrawable);
        actionBar.setRightDrawable1(rightDrawable);
        actionBar.setRightDrawable2(rightDrawable2);
        actionBar.setTitle(title);
        actionBar.setTitleTextColor(titleColor);
        actionBar.setActionBarListener(listener);
    }

    protected int getRefreshMode(){
        return refreshMode;
    }
}
