/*
 * Shows the app update screen and downloads and installs the update package. initWindow wires the
 * top bar and the download button, and a tap on that button reaches startDownload. startDownload
 * shows a spinner dialog, sets the static downloading flag and starts HttpDownloadThread. That
 * thread saves the package to external storage and reports through onDownloadFinished or
 * onDownloadFailed, which post to uiHandler so dialog and install work run on the thread that
 * built the window. A second path, beginDownload with FileDownloadThread and downloadFile, reports
 * byte progress through DownloadHandler into a notification built by createDownloadNotification.
 */
package com.jalvotor.android.openpos.openshop;

import com.jalvotor.android.openpos.AppConfig;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.QrBitmapFactory;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkUpdateWindow extends BaseWindow {
	private Button downloadButton;
	private ImageView backgroundImage;
	/**
	 * FileDownloadThread downloads this same address, and loadBitmap encodes it into the QR image.
	 */
	private final String apkUrl=AppConfig.SERVER_URL + "/download/lepos.apk";
    private Handler uiHandler = new Handler();
    /**
     * Static, so it blocks a second download across every instance; it is set before the thread
     * starts and cleared by HttpDownloadThread when it ends.
     */
    static  boolean downloading;
    /**
     * DownloadKeyListener and InstallRunnable cancel this dialog and set it to null; null means no
     * dialog is showing.
     */
    public ProgressDialog progressDialog;
	 /**
	  * Written by createDownloadNotification and read by DownloadHandler's progress case, so that
	  * method must run before any progress message is handled.
	  */
	 Notification notification;  
	 NotificationManager notificationManager = null;  
	 /**
	  * Written by downloadFile on the worker thread and read by DownloadHandler to compute the
	  * percentage.
	  */
	 int totalSize;
	 int downloadedSize;
    public ApkUpdateWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.open_shop);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initWindow(){
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener( new UpdateTopBarListener(this));
        bindViews();
		}
	
	
	/**
	 * A field initializer, so the handler binds to the looper of the thread that constructs the
	 * window, and messages from notifyProgress and notifyDownloadFailed are handled there.
	 */
	private android.os.Handler progressHandler = new DownloadHandler(this); 
	private void bindViews(){
		backgroundImage=(ImageView)mainWindowContainer.findViewById(R.id.tdcImage);
		downloadButton=(Button)mainWindowContainer.findViewById(R.id.btnDownload);

		// Clicks go to the container rather than to this window.
		downloadButton.setOnClickListener(mainWindowContainer);
	}
	
	private void loadBackgroundImage(){
        Bitmap bitmap=loadBitmap(apkUrl);
        if(bitmap!=null){
        	backgroundImage.setBackgroundDrawable(createDrawable(bitmap));
        }
	}
	
	private Drawable createDrawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}
	
 	private Bitmap loadBitmap(String apkUrl){
        // Encodes the download address as a 350 by 350 QR bitmap.
        return QrBitmapFactory.createQrBitmap(apkUrl, 350, 350);
	}
	
	
	@Override
	public void doClick(int id) {
		switch(id){
			case R.id.btnDownload:
				startDownload(apkUrl);
				break;
            default:
            	break;
			}
	}
 
	private void startDownload(String url){
		 // A second tap during a download only shows a busy dialog.
		 if (downloading) {
			 CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,"正在处理中，请稍后再试!");
		 } else {
             progressDialog = new ProgressDialog(mainWindowContainer);
             progressDialog.setTitle(mainWindowContainer.getResources().getString(R.string.download_title));
             progressDialog.setMessage(mainWindowContainer.getResources().getString(R.string.download_content));
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             progressDialog.setOnKeyListener(new DownloadKeyListener(this));
             progressDialog.show();

             // Set on the UI thread before the worker starts, so a quick second tap already sees
             // it.
             downloading = true;
             new HttpDownloadThread(this,url).start();
		 }
		
		
	}
    void onDownloadFinished(){
        // Posted because this is called on the download thread, while dialogs and startActivity
        // belong on the window's thread.
        uiHandler.post(new InstallRunnable(this));
    }
    void onDownloadFailed(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                Toast.makeText(mainWindowContainer, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    final void installApk() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Must match the file HttpDownloadThread writes in the external storage root.
        final String filePath = Environment.getExternalStorageDirectory()+
                "/lepos.apk";
        installIntent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        mainWindowContainer.startActivity(installIntent);
    }

    /**
     * Returns true only when the package is found and declares at least one activity; a missing
     * package is logged and gives false.
     */
    private boolean isPackageInstalled(String packageName)
	{
		boolean isInstalled=true;
		PackageManager packageManager=mainWindowContainer.getPackageManager();
		    try {
		    	PackageInfo packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		    	if (packInfo != null && packInfo.activities.length > 0) {
		    		return isInstalled;
		    	}
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		return false;
	}
	
	private void beginDownload(){
        // The notification is built first because DownloadHandler's progress case writes into it.
        createDownloadNotification();
        new FileDownloadThread(this).start();
	}



	/**
	 * Streams the URL in 1 KB chunks to savePath plus the URL's last path segment, so savePath
	 * must end with a separator; a URL ending in /download/lepos.apk saved under the storage root
	 * plus a slash gives the root's lepos.apk. A missing or zero Content-Length throws before the
	 * output file is opened, because the progress percentage divides by totalSize.
	 */
	public void downloadFile(String httpUrl,String savePath) throws IOException {
		 URL url = null;
		 String fileName=httpUrl.substring(httpUrl.lastIndexOf("/")+1);
		 url = new URL(httpUrl);
		 URLConnection urlCon = url.openConnection();
		 urlCon.connect();
		 InputStream is = urlCon.getInputStream();
		  totalSize = urlCon.getContentLength();
		 if(totalSize<=0)
			 throw new RuntimeException("无法获知文件大小 ");
		 if(is==null)
			 throw new RuntimeException("stream is null");
		 FileOutputStream fos = new FileOutputStream(savePath+fileName);
		 byte[] buf = new byte[1024];
		 downloadedSize = 0;
		   // DownloadHandler has no case for code 0, so this start message has no visible effect.
		   notifyProgress(0);
		  int count=0;
		 while((count = is.read(buf)) != -1){
		  fos.write(buf,0,count);
		  downloadedSize+=count;
		   // One message per chunk read, so a 1 MB file with full reads sends 1024 progress
		   // messages.
		   notifyProgress(1);
		 } 
		      notifyProgress(2);
		 try{
			 fos.close();
			 is.close();
		 } catch(Exception e){
			 Log.e("tag", "error: " + e.getMessage(), e);
		 }
		}
 

	/** 
	 * 通知进度 
	 * @param progress 消息代码：0 开始，1 进度更新，2 下载完成 
	 */ 
	private void notifyProgress(int progress) {  
	 Message msg = new Message();  
	 msg.what = progress;  
	 progressHandler.sendMessage(msg);  
	 } 

	void notifyDownloadFailed() {
		Message msg = new Message();
		// Code -1 makes DownloadHandler show the error text taken from the message's data bundle.
		msg.what = -1;
		msg.getData().putString("error", "下载失败");
		progressHandler.sendMessage(msg);
	}

  /** 
   * 创建通知 
   */ 
  	private void createDownloadNotification() {  
  
	 //点击通知进入一个Activity
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final String filePath = Environment.getExternalStorageDirectory()+
                "/lepos.apk";
        installIntent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
		// Tapping the notification fires the same installer intent as installApk for the
		// downloaded file's path.
		PendingIntent pi = PendingIntent.getActivity( mainWindowContainer, 0, installIntent,0); 
		notificationManager = (NotificationManager)mainWindowContainer.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.tickerText = "开始下载";
		// DownloadHandler fills in this layout's percentage text and progress bar.
		notification.contentView = new RemoteViews(mainWindowContainer.getPackageName(), R.layout.content_view);

	 	notification.contentIntent = pi;  
  
	 }  
}
