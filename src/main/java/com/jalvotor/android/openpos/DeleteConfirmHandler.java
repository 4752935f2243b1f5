/*
 * Handler for the delete confirmation dialog: a message whose what is 1 makes the manager delete
 * the row recorded by confirmDelete, and any other value is ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class DeleteConfirmHandler extends Handler {
		final DeliveryAddressManager manager;

		DeleteConfirmHandler(DeliveryAddressManager addressmanager) {
			super();
			manager = addressmanager;
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				manager.deleteSelected();
				break;
			}
		}
	}
