/*
 * Handles the get button on one envelope row. It puts that row's envelope on the shared device,
 * shows a cancelable loading dialog and starts command 245. The result of that command reaches
 * MerchantAdvertisingWindow.handleCommand.
 */
package com.jalvotor.android.openpos;

import android.view.View;

import com.jalvotor.android.data.MachEnvelopItem;

	class EnvelopClickListener implements View.OnClickListener {

		/** 外部类的this */
		private final MerchantAdvertisingWindow.EnvelopAdapter adapterOwner;
		private final MachEnvelopItem item;

		/**
		 * 构造方法中需要传入外部类的对象，为了访问非静态对象，即MerchantAdvertisingWindow.EnvelopAdapter
		 * @param owner
		 */
		EnvelopClickListener(MerchantAdvertisingWindow.EnvelopAdapter owner, MachEnvelopItem item) {
			this.adapterOwner = owner;
			this.item = item;
		}

		/** 覆写接口名中的方法 */
		@Override
		public void onClick(View v) {
			// Clearing envelopSelected makes a successful result show a notice dialog instead of
			// switching window, unlike a tap on the whole row.
			adapterOwner.owner.envelopSelected = false;
			adapterOwner.owner.device.Envlop = this.item.getEnvelop();
			adapterOwner.owner.mainWindowContainer.showCancelableLoading(adapterOwner.owner.mainWindowContainer.getString(R.string.deal_with_title),
					adapterOwner.owner.mainWindowContainer.getString(R.string.deal_with_content));
			new CommandTask(adapterOwner.owner.device, adapterOwner.owner.mainWindowContainer.taskHandler, 245).start();
		}
	}
