/*
 * Turns the keyboard's search key into a shop search. On the search action it reads the field's
 * text through the activity, starts the search, and returns true to consume the action; any other
 * action returns false so default handling continues.
 */
package com.jalvotor.android.reconstruct.activities.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * Listens to editor search action
 *
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener{

	final SearchShopActivity activity;
	
	SearchEditorActionListener(SearchShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH){  
			String searchText = activity.getText(v);
			AppLog.debug(activity.logTag, searchText);
			SearchShopActivity.startShopSearch(activity, searchText);
			return true;  
		}else{
			return false;
		}
	}
	
}
