/*
 * Fragment base that takes the shared device from the hosting BaseActivity once its view exists,
 * and passes visibility changes to an onVisible hook. showLoading and hideLoading reach the
 * activity's wait dialog only when all of these hold: the fragment is attached, the host is a
 * BaseActivity, the host is not finishing, and the fragment is marked visible to the user.
 */
package com.jalvotor.android.reconstruct.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixdevo.android.leshua.Device;

public class BaseFragment2 extends Fragment {

    protected static final int LOADSTATE_INIT = 1;

    protected int loadState = LOADSTATE_INIT;

    protected Device device;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    public void updateFragment(String action, Object statusCode, Object obj){

    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);

        // Every visibility change, whether shown or hidden, puts loadState back to LOADSTATE_INIT,
        // and this happens before onVisible runs.
        loadState = LOADSTATE_INIT;

        if(isVisible){
            onVisible();
        }
    }

    protected void onVisible(){

    }

    protected void onRefresh(){

    }

    protected void initView(View view){
        device = ((BaseActivity)getActivity()).device;
    }

    public void showLoading() {
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof BaseActivity && this.getUserVisibleHint()) {
            ((BaseActivity) getActivity()).showWaitDialog();
        }
    }

    public void hideLoading() {
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof BaseActivity && this.getUserVisibleHint()) {
            ((BaseActivity) getActivity()).hideWaitDialog();
        }
    }
}
