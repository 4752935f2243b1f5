/* Stand-in for the ConvenientBanner library's page click listener, which the app implements: onItemClick(position). */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
