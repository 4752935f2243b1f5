/*
 * Reruns a search from a tapped search-history row, passing the stored term with an empty search
 * type.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener2 implements AdapterView.OnItemClickListener
{
    final SearchMainWindow searchWindow;

    HistoryItemClickListener2(SearchMainWindow searchWindow)
    {
        this.searchWindow = searchWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// position 0 is the list header
    	if (position >= 1)
    	{
    		position -= 1;
    		// Skips the footer row: with 3 history entries the footer is position 4, which becomes
    		// 3 after the shift and fails this check.
    		if (position < this.searchWindow.searchHistory.size())
            {
            	searchWindow.startSearch(this.searchWindow.searchHistory.get(position),"");
            }
    	}
    }
}
