/*
 * Gets an image from the camera or a picker, runs it through the Crop library, and passes the
 * cropped file's Uri to a listener. One shared instance holds state between calls: the camera
 * output Uri, the crop-after-pick flag, the aspect ratio, the maximum size and the listener. The
 * host Activity starts a capture or pick and forwards its onActivityResult here. A successful pick
 * or capture then starts a crop into the cache directory, and a successful crop comes back through
 * onActivityResult to the listener.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于处理相片的获取和裁剪， 可以单独使用，或者在需要获取图片的Activity上注册， 同时在onActivityResult中调用本类 如：
 * ImageCropper.getInstance().onActivityResult(requestCode, resultCode, data, activity)
 */
public class ImageCropper {
	private static String TAG = "ImageCrop";
	public interface CropListener {
		void onCropResult(int resultCode, Uri output);
	}
	
	/**
	 * onActivityResult acts only on these codes. Results from pickImage(activity) and beginCrop
	 * reach it only when the library's default codes equal REQUEST_PICK and REQUEST_CROP.
	 */
	public static final int REQUEST_CROP = 6709;
	public static final int REQUEST_PICK = 0x23CA;
	public static final int REQUEST_TAKE_PHOTO = 0x23CB;

	public static final int RESULT_ERROR = 404;

	public static final int ASPECT_X = 1;
	public static final int ASPECT_Y = 1;

	private int aspectX = ASPECT_X;
	private int aspectY = ASPECT_Y;
	/**
	 * These crop bounds are applied in beginCrop. Because the instance is shared, a value set by
	 * one screen stays for every later crop.
	 */
	private int maxWidth = 1200;
	private int maxHeight = 1200;
	private boolean cropAfterPick = true;
	
	/**
	 * takePhoto sets this and the capture result reads it, so both must go through this same
	 * instance.
	 */
	Uri imageUri;
	String imagePath;
	CropListener listener;
	List<CropListener> listeners = new ArrayList<CropListener>();
	/**
	 * 私有化构造器 设置单例
	 */
	private ImageCropper() {
	}

	public static ImageCropper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 设置裁剪的比例
	 * @param aspectX
	 * @param aspectY
	 */
	public void setAspectRatio(int aspectX, int aspectY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
	}

	/**
	 * 设置裁剪后的最大大小
	 * @param maxWidth
	 * @param maxHeight
	 */
	public void setMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}
	
	public void setCropAfterPick(boolean cropIfNeeded){
		this.cropAfterPick = cropIfNeeded;
	}
	/**
	 * 调用相机
	 * cropIfNeeded 决定是否相机拍摄完成后是否需要自动裁剪
	 */
	public void takePhoto(Activity context,boolean cropIfNeeded) {
		// Builds a timestamped path such as Picture_<millis>.jpg in a fixed subfolder of the
		// public Pictures directory and asks the camera app to write there. If the folder is
		// missing and cannot be created, nothing starts; any other exception is printed and
		// swallowed.
		if (context != null) {
			try {
				File photoPath = getPhotoDirectory();
				if(photoPath.exists()==false){
					if(!photoPath.mkdirs()){
						Log.d(TAG, "Can't create directory to save image.");
						return;
					}
				}
				
				// This overwrites the shared flag, so it also governs later picks until it is
				// changed again.
				this.cropAfterPick = cropIfNeeded;
				String filename = "Picture_" + System.currentTimeMillis() + ".jpg";
				imagePath = photoPath.getPath() + File.separator + filename;
				Log.d(TAG, "filename uri =" + imagePath);
				imageUri = Uri.fromFile(new File(imagePath));
				Log.d(TAG, "uri =" + imageUri.toString());
				// 调用系统照相机
				Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				context.startActivityForResult(intentPhoto, REQUEST_TAKE_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * 此方法需要在宿主的onActivityResult调用、 来触发裁切图片操作
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param context
	 */
	public  void onActivityResult(int requestCode, int resultCode, Intent data, Activity context) {
		Log.d(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
		if(context == null){
			Log.d(TAG, "context is null");
		}else{
			if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "handle pick");
				// The crop starts from the Uri the picker returned; with the flag off, the result
				// is ignored here.
				if(cropAfterPick){
					startCrop(context, data.getData());
				}
			} 
			else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "handle take");
				if(cropAfterPick){
					// Crops the file the camera wrote to, through the Uri saved by takePhoto.
					startCrop(context, imageUri);
				}
			}else if( requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK){
				Log.d(TAG, "passing result");
				// Listeners hear only about a successful crop, so the resultCode they get is
				// RESULT_OK; failed or cancelled crops reach no listener.
				if (listeners != null && listeners.size() > 0) {
					Iterator<CropListener> _interator = listeners.iterator();
					 while (_interator.hasNext()) {
						 CropListener listener = _interator.next();
						 if (listener != null) {
							 listener.onCropResult(resultCode, getOutput(data));
						 }
					 }
				}
			}
		}
	}
	
	/**
	 * 注册裁剪结果监听，只保留最后注册的一个
	 */
	public void registerListener(CropListener listener){
		AppLog.debug(TAG, "register listener");
		// removeAll on the list itself empties it, so at most one listener is kept. A null
		// argument leaves the current one in place.
		synchronized (listeners) {
			if(listener != null){
				 listeners.removeAll(listeners);
				 listeners.add(listener);
			 }
		}
	}
	
	public void unregisterListener(CropListener listener){
		AppLog.debug(TAG, "unregister listener");
		synchronized (listeners) {
			if(listener != null && listeners.contains(listener) ){
				listeners.remove(listener);
			}
		}
	}
	
	public void startCrop(Activity context,Uri uri){
		if(context == null){
			Log.d(TAG, "context is null");
		}else{
			// The output goes in the app cache directory, named with the current time and no
			// extension, so each crop gets a new file.
			File croppedImage =
					new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis());
		 
			beginCrop(uri, Uri.fromFile(croppedImage), context);
		}
	}

	/**
	 * 封装SDK中使用的API（com.soundcloud.android.crop.Crop.of(source, destination)）；
	 * 
	 * 在需要处理裁切图片的地方可以直接调用此方法，处理结果通过宿主Activity的onActivityResult接收
	 * 
	 * @param source
	 * @param destination
	 * @param context
	 */
	public  void beginCrop(Uri source, Uri destination, Activity context) {
		// Uses the shared aspect and size settings; the result arrives through the Activity's
		// onActivityResult.
		Crop.of(source, destination).withAspect(aspectX, aspectY).withMaxSize(maxWidth, maxHeight).start(context);
	}

	/**
	 * 来自SDK封装
	 * 
	 * @param intent
	 * @return
	 */
	public Uri getOutput(Intent intent) {
		return Crop.getOutput(intent);
	}

	/**
	 * 来自SDK封装
	 * 
	 * @param intent
	 * @return
	 */
	public Throwable getError(Intent intent) {
		return Crop.getError(intent);
	}

	/**
	 * 单例模式需要维护一个唯一的Activity进行图片选择操作。如果有需要注册相应Activity返回结果调用本方法获取。
	 * @param activity
	 */
	public  void pickImage(Activity activity) {
		Crop.pickImage(activity);
	}


	// ///////以下方法封装SDK的图片选择接口///////////////////////////

	public  void pickImage(Activity activity, int requestCode) {
		Crop.pickImage(activity, requestCode);
	}

	public  void pickImage(Context context, Fragment fragment) {
		Crop.pickImage(context, fragment);
	}

	public  void pickImage(Context context, Fragment fragment, int requestCode) {
		Crop.pickImage(context, fragment, requestCode);
	}

	public  void pickImage(Context context, android.support.v4.app.Fragment fragment) {
		Crop.pickImage(context, fragment);
	}

	public  void pickImage(Context context, android.support.v4.app.Fragment fragment,
			int requestCode) {
		Crop.pickImage(context, fragment, requestCode);
	}

	/**
	 * 单例持有者
	 */
	private static class InstanceHolder {
		/**
		 * Created once, on the first getInstance call, when class loading first touches
		 * InstanceHolder.
		 */
		static ImageCropper INSTANCE = new ImageCropper();
	}
	
	private File getPhotoDirectory(){
		File basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File photoPath = new File(basePath,"LeShua");
		return photoPath;
	}
}
