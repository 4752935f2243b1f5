/*
 * Polls the reader for its version through the device's reader-writer manager, passing handlerO
 * with codes 1004 and 1005. A usable reply sets the version and device ID, marks the device
 * initialized, posts 1004 to the task handler and closes the top tab's progress dialog. A reply
 * shorter than two characters, or a 1005 message, sends the request again.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ReaderVersionHandler extends Handler {
	final MainWindowContainer container;
	ReaderVersionHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){

		case 1004: {
			String strResponseSDCardManagerCommand = container.device.cardReaderWriterReturnData;
			
			if(strResponseSDCardManagerCommand == null || strResponseSDCardManagerCommand.length() < 2) {
				container.device.sendDataByIxdevoReaderWriterManager(container.handlerO, 1004, 1005, "", 0);	
			} else {
				// The first two hex characters give the version, e.g. "1A..." parses to 26;
				// non-hex text throws NumberFormatException, which is not caught here.
				int ReturnMangerDeviceVersionInt = Integer.parseInt(strResponseSDCardManagerCommand.substring(0, 2), 16);
				container.device.nLeShuaDeviceVersion = ReturnMangerDeviceVersionInt;
				container.device.setLeShuaDeviceVerion(ReturnMangerDeviceVersionInt);
				// Characters 10 to 17 are the device ID; a reply shorter than 18 characters gets
				// "00000000" instead.
				if (strResponseSDCardManagerCommand.length() >= 18) {
					container.device.strSelectedDeviceID = strResponseSDCardManagerCommand.substring(10, 18);
				} else {
					container.device.strSelectedDeviceID = "00000000";
				}
				container.device.stateInitialized = true;
				
    			Message handlerMsg = new Message();
    			handlerMsg.what = 1004;
    			handlerMsg.obj = 0;
    			container.taskHandler.sendMessage(handlerMsg);
    			
    			if(!container.tabStack.isEmpty()) {
    				int tabCount = container.tabStack.size();
    				int index = tabCount - 1;
    				TabItem item;
    				item = container.tabStack.get(index); 
    				item.mTabContent.closeProgressDialog();
    			}
			}
			
			break;
		}
		
		case 1005: {
			container.device.sendDataByIxdevoReaderWriterManager(container.handlerO, 1004, 1005, "", 0);
			break;
		}
		default:
			break;
		}
	}
}
