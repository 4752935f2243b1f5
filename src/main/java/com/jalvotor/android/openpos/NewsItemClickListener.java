/*
 * Handles taps on the envelope news list. The tapped item is stored on the device; an unread item
 * is then marked through a device call with code 249 under a loading dialog, and any other item
 * opens window 222 directly.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.PersonEnvelopNewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
  final EnvelopNewsListWindow owner;

  NewsItemClickListener(EnvelopNewsListWindow w) {
    this.owner = w;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions at or beyond the size of newsItems are ignored.
    if (position < owner.newsItems.size()) {
      PersonEnvelopNewsItem item = owner.newsItems.get(position);
      owner.device.personEnvelopNewsItem = item;
      if (item.getPushReadStatus().equals("0")) {
        // Unread item: mark it as read on the server first
        owner.device.PersonEnvelopNewsPushId = item.getPushID();
        owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.deal_with_title), owner.mainWindowContainer.getString(R.string.deal_with_content));
        new DeviceCallThread(owner.device, owner.mainWindowContainer.taskHandler, 249).start();
      } else {
        owner.mainWindowContainer.changeWindow(222, true);
      }
    }
  }
}
