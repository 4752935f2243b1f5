/*
 * Routes a tap on a search result: advertising entries open their link through
 * onAdvertisementClick, and other merchants have their products requested.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;


class ShopItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchMainWindow searchWindow;

    ShopItemClickListener(SearchMainWindow searchWindow)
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
    		// Position 0 is the header, and after the shift a position equal to shopList.size() is
    		// the footer row, so both are ignored.
    		if (position < this.searchWindow.shopList.size())
            {
    			if (!this.searchWindow.shopList.get(position).isAdvMerchant) {
    				searchWindow.requestShopProducts(this.searchWindow.shopList.get(position));
    	        }
    	        else
    	        {
    	        	searchWindow.onAdvertisementClick(position);
    	        }
            }
    	}

    }
}
