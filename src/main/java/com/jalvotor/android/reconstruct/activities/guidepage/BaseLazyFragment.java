/*
 * Every lifecycle hook and setUserVisibleHint funnel into dispatchVisibility. There, dataLoaded
 * acts as a latch, so onFragmentShown and onFragmentHidden strictly alternate and neither fires
 * twice in a row.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 实现fragment的懒加载：视图已创建且对用户可见时回调onFragmentShown，不可见或停止时回调onFragmentHidden
 * */
public abstract class BaseLazyFragment extends Fragment {
	protected boolean viewCreated; //fragment已创建View
	protected boolean dataLoaded; //fragment的数据已加载

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		dispatchVisibility(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		//因为fragment的View的创建比setUserVisibleHint要慢，触发显示回调必须等到onViewCreated回调以后
		dispatchVisibility(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		dispatchVisibility(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		dispatchVisibility(true);
	}

	/**
	 * With stop true, a visible fragment is hidden; with stop false, it is shown once. An
	 * invisible fragment is always hidden if it was shown. Example: hint true, then onStop gives
	 * hidden, and a later onStart gives shown again. Nothing happens before onViewCreated or after
	 * onDestroyView.
	 */
	private void dispatchVisibility(boolean stop){
		if(viewCreated){
			if(getUserVisibleHint()){
				if(stop){
					if(dataLoaded){
						dataLoaded = false;
						onFragmentHidden();
					}
				}else{
					if(!dataLoaded){
						dataLoaded = true;
						onFragmentShown();
					}
				}
			}else{
				if(dataLoaded){
					dataLoaded = false;
					onFragmentHidden();
				}

			}
		}
	}

	protected abstract void onFragmentShown();

	protected abstract void onFragmentHidden();

	@Override
	public void onDestroyView() {
		// Cleared first so that hint changes during and after teardown are ignored. dataLoaded is
		// left as is, so a new view is only reported shown after a hide has cleared it.
		viewCreated = false;
		super.onDestroyView();
	}

	public boolean isViewCreated() {
		return viewCreated;
	}

	public boolean isDataLoaded(){
		return dataLoaded;
	}

}
