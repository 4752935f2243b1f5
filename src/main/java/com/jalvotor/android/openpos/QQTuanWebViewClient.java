/*
 * Web view client for QQTuanMain that loads every link in the same view while showing a progress
 * dialog, and closes that dialog when a page finishes or fails. A failed load is replaced with the
 * bundled error page.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class QQTuanWebViewClient extends WebViewClient{
	final QQTuanMain owner;
	QQTuanWebViewClient(QQTuanMain ows){
		this.owner=ows;
	}
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		try{			
			 // Each followed link marks the owner as able to go back and increments enterCount.
			 owner.subContentIndex=QQTuanMain.CONTENT_QQ_TUAN_CAN_GO_BACK;
			 owner.enterCount++;
	    	// At most one progress dialog exists; onPageFinished and onReceivedError reset the
	    	// field to null so the next navigation creates a fresh one.
	    	if(owner.progressDialog==null){
	    		owner.progressDialog=new ComonProgressDialog(owner.mainWindowContainer,0);	  		
	  			owner.progressDialog.setCancelable(true);
	  			owner.progressDialog.setTitle(owner.mainWindowContainer.getString(R.string.query_title));
	  			owner.progressDialog.setMessage(owner.mainWindowContainer.getString(R.string.query_content));	  			
	  			owner.progressDialog.show();
	  		  
	    	}		
		 // The URL is loaded by hand here, which is why the method returns true.
		 view.loadUrl(url);
		}catch(Exception e){
		}
		//返回false单纯的让WebView处理该URL;true,不做任何处理
        return true;
    }
    
	@Override
	public void onPageFinished(WebView view, String url) {
		if(owner.progressDialog!=null){
			owner.progressDialog.cancel();
			owner.progressDialog=null;
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if(owner.progressDialog!=null){
			owner.progressDialog.cancel();
			owner.progressDialog=null;
		}
		// Loads the local error page from the app's assets in place of the failed URL.
		view.loadUrl("file:///android_asset/html/error.html");    	  	
	}

	
}
