/*
 * Handles the asynchronous address-list request that the address manager starts. A cancelable
 * loading dialog is shown on start and dismissed on finish. The body is parsed as an
 * AddressResponse through ApiRequests. A successful result replaces the manager's address list and
 * refreshes its adapter, while a null or unsuccessful result changes nothing.
 */
package com.jalvotor.android.openpos;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.AddressResponse;

class AddressListResponseHandler extends AsyncHttpResponseHandler {
		final DeliveryAddressManager manager;

		AddressListResponseHandler(DeliveryAddressManager addressmanager)
		{
			super();
			manager = addressmanager;
		}

		@Override
		public void onStart()
		{
			manager.mainWindowContainer.showCancelableLoading(manager.mainWindowContainer.getString(com.jalvotor.android.openpos.R.string.commit_title), manager.mainWindowContainer.getString(com.jalvotor.android.openpos.R.string.commit_content));
		}

		@Override
		 public void onSuccess(int i, cz.msebera.android.httpclient.Header ah[], byte abyte0[])
		{
			GenericResult genericResult = ApiRequests.parseTypedResponse(abyte0, AddressResponse.class, manager.mainWindowContainer);
			if(genericResult!=null){
			try {
				if(genericResult.success) {
					// The manager's list object is replaced instead of being refilled, and
					// refreshList points the adapter at the new one. A cast or null failure here
					// is caught and shown as a response-error toast.
					manager.addresses = ((AddressResponse)genericResult.data).addrs;
					manager.refreshList();
				}
			} catch (Exception e) {
				CommonUtils.showToastRes(manager.mainWindowContainer, R.string.getresponserror);
				e.printStackTrace();
			}
			
			}
		}

		@Override
		public void onFailure(int i, cz.msebera.android.httpclient.Header ah[], byte abyte0[], Throwable throwable)
		{
		}

		@Override
		public void onFinish()
		{
			 manager.mainWindowContainer.dismissLoading();
		}
	}
