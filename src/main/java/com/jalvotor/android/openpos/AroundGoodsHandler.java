/*
 * Handles messages for a QQTuanMain owner: on message code 1 it points the owner's web view at the
 * server's around-goods page, appending the owner's last known longitude and latitude.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

//查询周边商家的消息处理器
	class AroundGoodsHandler extends Handler{
		final QQTuanMain owner;
		AroundGoodsHandler(QQTuanMain owner){
			this.owner=owner;
		}
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// When locationOk is null, both coordinates are sent empty, giving a query ending
				// in "&lng=&lat="; any other message code is ignored.
				owner.webview.loadUrl(AppConfig.SERVER_URL + "/phone/around_googs?from=posclient" 
						+ "&lng=" + (owner.locationOk == null ? "" : owner.locationOk.getLongitude())
						+ "&lat=" + (owner.locationOk == null ? "" : owner.locationOk.getLatitude()));
				
			}
		}
	}
