/*
 * Shows a merchant's QR code bitmap, built by QrBitmapFactory, with the merchant logo, and lets
 * the user share or save it as an image. initWindow wires the top bar and calls initViews, which
 * renders the code, shows a default logo until a downloaded one lands in logoDrawable (shared with
 * MerchantLogoImageCallback), and creates the share dialog and WeChat API. Top-bar and long-press
 * listeners open the dialog, which is given messageHandler; MerchantQrCodeHandler turns its codes
 * into shareToSession, shareToTimeline or saveTdcImage. Sharing renders a detached layout
 * off-screen to a bitmap and sends it through the WeChat SDK, while saving snapshots the on-screen
 * code layout to a JPEG in external storage.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.phone.ViewUtil;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MerchantQrCodeWindow extends BaseWindow {
	private TopBar topBar;

	/**
	 * Field initializers run after the BaseWindow constructor, so they read the container and
	 * device it set. The code is always shown at 230dp square.
	 */
	private int tdcWidth = DensityUtil.dpToPx(mainWindowContainer, 230.0F);
	private int tdcHeight = DensityUtil.dpToPx(mainWindowContainer, 230.0F);
	private RelativeLayout tdcLayout;
	private ImageView tdcImage;
	private ImageView merchantLogoView;
	/**
	 * Package-private so MerchantLogoImageCallback can set it. It is null until a logo bitmap
	 * arrives; the share builders then fall back to a fresh default logo, and buildSaveBitmap
	 * leaves its logo slot as inflated.
	 */
	BitmapDrawable logoDrawable;
	private ShareDialog shareDialog;
	
	private  Bitmap tdcBitmap;
	/**
	 * These values are captured once at construction, so later reassignment of the device fields
	 * is not seen by this window.
	 */
	private String merchantTwoDisCode = device.merchantTwoDisCode;
	private String merchantLogoUrl = device.merchantLogo;
	private String merchantPhone = device.merchantPhone;
	private String merchantAddress = device.merchantAddress;
	private	String merchantName = device.merchantName;
	
	/**
	 * It is created during construction, so it binds to the constructing thread's Looper, and
	 * handleMessage runs on that thread.
	 */
	private Handler messageHandler = new MerchantQrCodeHandler(this);
	public static final int MSG_SHARE_SESSION = 10;
	public static final int MSG_SHARE_TIMELINE = 11;
	public static final int MSG_SAVE_IMAGE = 12;
	
	public static final String SHARE_TITLE ="附近这家店不错，分享给你";
	/**
	 * Share thumbnails are 10% of the rendered image in each dimension.
	 */
	private static final float THUMBNAIL_SCALE = 0.1F; 
	private IWXAPI wxApi;
	
	public MerchantQrCodeWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.merchant_two_dis_code);
	}

	@Override
	public void initWindow() {
		topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new MerchantQrCodeTopBarListener(this));
		topBar.setRightButton1BackGround(R.drawable.button_share);
		
		initViews();
	}


	/**
	 * Does nothing until initViews has created the dialog. Here the dialog shows sharing options;
	 * a long press on the code shows it without them.
	 */
	final void onShareClick() {
		if (shareDialog != null) {
			shareDialog.setShowSharingOptions(true);
			shareDialog.show();
			shareDialog.updateButtons();
		}
	}
	
	/**
	 * REORDER_TO_FRONT brings an already running store info activity forward instead of stacking a
	 * new instance.
	 */
	final void openStoreInfo() {
		if(mainWindowContainer != null) {
			Intent intent = new Intent(mainWindowContainer, StoreInfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mainWindowContainer.startActivity(intent);
		}
	}
	
	final void onTdcLongPress() {
		if (shareDialog != null) {
			shareDialog.setShowSharingOptions(false);
			shareDialog.show();
			shareDialog.updateButtons();
		}
	}
	
	/**
	 * The code bitmap and tdcLayout must exist before the dialog can trigger shareToSession,
	 * shareToTimeline or saveTdcImage, which read them.
	 */
	private void initViews() {
		tdcLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.tdcLayout);
		tdcLayout.setOnLongClickListener(new MerchantQrCodeLongClickListener(this));
		tdcImage = (ImageView)mainWindowContainer.findViewById(R.id.tdcImage);
		merchantLogoView = (ImageView)mainWindowContainer.findViewById(R.id.merchantLogo);
		
		// A null bitmap from the factory sends the container to its default page.
		tdcBitmap = createQrBitmap(merchantTwoDisCode);
		if (tdcBitmap == null) {
			mainWindowContainer.displayDefaultPage();
		}
		tdcImage.setBackgroundDrawable(toDrawable(tdcBitmap));
		resizeTdcImage();
		
		// The default logo is set first, so the slot stays filled if the download never delivers a
		// bitmap.
		merchantLogoView.setBackgroundDrawable(createDefaultLogo());
		loadMerchantLogo(merchantLogoView, merchantLogoUrl);
		
		initShareDialog();
		initWxApi();
	}
	
	/**
	 * Decodes the bundled logo on each call and rounds its corners by 8px, matching the treatment
	 * given to the downloaded logo.
	 */
	private Drawable createDefaultLogo() 
	{
		Bitmap bitmap = BitmapFactory.decodeResource(mainWindowContainer.getResources(),
			    R.drawable.logo);
		return new BitmapDrawable(mainWindowContainer.getResources(), 
				roundCorners(bitmap, 8.0f));
	}
	
	
	/**
	 * Renders the share layout off-screen and sends it to a chat. If rendering fails and returns
	 * null, sendBitmapToSession returns without doing anything.
	 */
	final void shareToSession() {
		sendBitmapToSession(viewToBitmap(buildShareView()));
	}
	
	final void shareToTimeline() {
		sendBitmapToTimeline(viewToBitmap(buildShareView()));
	}
	
	/**
	 * Builds a detached view with name, phone, address, the code at the same 230dp size as on
	 * screen, and the logo in two slots. Each slot gets logoDrawable or a fresh default.
	 */
	private View buildShareView() {
		LayoutInflater inflater = (LayoutInflater)mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflating with a null parent leaves the root without layout params, so measureView falls
		// back to wrap_content for it.
		View contentView = inflater.inflate(R.layout.merchant_tdc_share_wrap, null);
		ImageView logoImg= (ImageView)contentView.findViewById(R.id.logoImg);
		if(logoDrawable != null) {
			logoImg.setBackgroundDrawable(logoDrawable);
		} else {
			logoImg.setBackgroundDrawable(createDefaultLogo());
		}
		((TextView)contentView.findViewById(R.id.nameText)).setText(merchantName);
		((TextView)contentView.findViewById(R.id.callText)).setText("电话："+merchantPhone);
		((TextView)contentView.findViewById(R.id.addressText)).setText("地址："+merchantAddress);
		ImageView tdcImg = (ImageView)contentView.findViewById(R.id.tdcImage);
		ViewGroup.LayoutParams tdcParam = tdcImg.getLayoutParams();
		tdcParam.width = tdcWidth;
		tdcParam.height = tdcHeight;
		tdcImg.setLayoutParams(tdcParam);
		tdcImg.setBackgroundDrawable(toDrawable(tdcBitmap));
		ImageView merchantLogoImg = (ImageView)contentView.findViewById(R.id.merchantLogo);
		if (logoDrawable != null) {
			merchantLogoImg.setBackgroundDrawable(logoDrawable);
		} else {
			merchantLogoImg.setBackgroundDrawable(createDefaultLogo());
		}
		return contentView;
	}
	
	/**
	 * Same content as buildShareView but inflated from merchant_tdc_share and rendered at a fixed
	 * 380dp by 420dp instead of its measured size.
	 */
	private Bitmap buildShareBitmap() {
		LayoutInflater inflater = (LayoutInflater)mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.merchant_tdc_share, null);
		LinearLayout shareLayout = (LinearLayout)contentView.findViewById(R.id.tdcShareLayout);
		ImageView logoImg= (ImageView)contentView.findViewById(R.id.logoImg);
		if(logoDrawable != null) {
			logoImg.setBackgroundDrawable(logoDrawable);
		} else {
			logoImg.setBackgroundDrawable(createDefaultLogo());
		}
		((TextView)contentView.findViewById(R.id.nameText)).setText(merchantName);
		((TextView)contentView.findViewById(R.id.callText)).setText("电话："+merchantPhone);
		((TextView)contentView.findViewById(R.id.addressText)).setText("地址："+merchantAddress);
		ImageView tdcImg = (ImageView)contentView.findViewById(R.id.tdcImage);
		ViewGroup.LayoutParams tdcParam = tdcImg.getLayoutParams();
		tdcParam.width = tdcWidth;
		tdcParam.height = tdcHeight;
		tdcImg.setLayoutParams(tdcParam);
		tdcImg.setBackgroundDrawable(toDrawable(tdcBitmap));
		ImageView merchantLogoImg = (ImageView)contentView.findViewById(R.id.merchantLogo);
		if (logoDrawable != null) {
			merchantLogoImg.setBackgroundDrawable(logoDrawable);
		} else {
			merchantLogoImg.setBackgroundDrawable(createDefaultLogo());
		}
		
		return viewToSizedBitmap(contentView, DensityUtil.dpToPx(mainWindowContainer, 380.0F), DensityUtil.dpToPx(mainWindowContainer, 420.0F));
	}
	
	
	/**
	 * Measures a view that is attached to no window, as if its parent imposed no size limit.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 means UNSPECIFIED with size 0. getChildMeasureSpec then returns
		// EXACTLY for a fixed width and UNSPECIFIED for wrap_content or match_parent.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height = params.height;
		int heightSpec;
		// Only a positive fixed height is enforced; any other value lets the content choose.
		if(height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}

		view.measure(widthSpec, heightSpec);
	}
	
	
	
	
	/**
	 * Snapshots the on-screen code layout at its natural size and writes it out. Any exception is
	 * only printed, including the NullPointerException that compress raises inside saveImageToFile
	 * for a null snapshot.
	 */
	final void saveTdcImage() {
		try {
			Bitmap sharebm = viewToBitmap(tdcLayout);
			saveImageToFile(mainWindowContainer, sharebm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Renders trcode_save_view at a fixed 150dp square. The logo and the code bitmap are placed
	 * only when each is non-null; otherwise those slots keep their layout backgrounds.
	 */
	private Bitmap buildSaveBitmap(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sdf.format(new Date());
		LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
		View viewShare = inflater.inflate(R.layout.trcode_save_view,
				null);
		
		if(logoDrawable!=null){
			viewShare
			.findViewById(R.id.imageViewShopIcoCenter)
			.setBackgroundDrawable(logoDrawable);
		}
		if(tdcBitmap!=null){
			viewShare.findViewById(R.id.wechat_tr_code)
			.setBackgroundDrawable(this.toDrawable(tdcBitmap));
		}
		
		return viewToSizedBitmap(viewShare, 
				DensityUtil.dpToPx(mainWindowContainer, 150.0F), 
				DensityUtil.dpToPx(mainWindowContainer, 150.0F));
	}
	
	 /**
	  * Inserts the bitmap into MediaStore under a yyyyMMddHHmmss name, resolves the returned
	  * content URI to a file path and broadcasts a media scan for it. Any failure ends in the
	  * failure toast, including a null URI or a null path.
	  */
	 private void saveImageToGallery(Context context, Bitmap bmp) {      
		 String bnkFilenuo;
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		 bnkFilenuo = sdf.format(new Date());
		 try {
			 String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp,bnkFilenuo,"");       
			 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
			 Uri imageUri = Uri.fromFile(new File(getImagePath(context,Uri.parse(imageUrl))));  
			 intent.setData(imageUri);  
			 context.sendBroadcast(intent);
			 Toast.makeText(mainWindowContainer, "已保存!", Toast.LENGTH_SHORT).show();
		 } catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mainWindowContainer, "保存失败!", Toast.LENGTH_SHORT).show();
		 }
	 }
	 
	 /**
	     * 保存图片至手机或手机外存上。
	     * @param context 上下文。
	     * @param bmp
	     */
	    public void saveImageToFile(Context context, Bitmap bmp){
	        File path = new File(getStorageDir(), "leshua");//在手机外存下创建 leshua 目录
	        if (!path.exists()) {
				path.mkdir();
			}
	        // The name is the prefix plus a 14-digit yyyyMMddHHmmss stamp and .jpg. Two saves
	        // within the same second share a name, and the second overwrites the first.
	        String imgName = "TwoDimensionalCode";
	        String bnkFilenuo;
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	        bnkFilenuo = sdf.format(new Date());
			imgName = imgName + bnkFilenuo + ".jpg";
	        File file = new File(path, imgName);//以时间命名创建文件。
	        FileOutputStream out = null;
	        try {
	            out = new FileOutputStream(file);
	            // JPEG at quality 100; JPEG has no alpha channel, so transparent areas of the
	            // snapshot are not kept as transparency.
	            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            out.flush();
	            out.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            Toast.makeText(mainWindowContainer, "保存失败!", Toast.LENGTH_SHORT).show();
	        } catch (IOException e) {
	            e.printStackTrace();
	            Toast.makeText(mainWindowContainer, "保存失败!", Toast.LENGTH_SHORT).show();
	        } finally {
	            // Runs whether or not writing failed, covering the paths where the close inside
	            // the try was skipped.
	            CommonUtils.closeQuietly(out);
	        }
	        try {
	            // Registers the written file with MediaStore and asks the media scanner to index
	            // it. A FileNotFoundException from insertImage shows the failure toast.
	            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), imgName, null);
	            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ file.getPath())));
	            Toast.makeText(mainWindowContainer, "图片已保存到"+file.getPath(), Toast.LENGTH_SHORT).show();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            Toast.makeText(mainWindowContainer, "保存失败!", Toast.LENGTH_SHORT).show();
	        }
	    }
	    

	    /**
	     * Writes the bitmap as a PNG named TwoDimensionalCode plus the current millisecond count
	     * into directory _file, deleting any existing file of that name first. Success and failure
	     * each show a toast.
	     */
	    private void saveBitmapToFile(Bitmap bitmap, String _file) {
	        String imgName = "TwoDimensionalCode";
	        long timeStamp = System.currentTimeMillis();
	        imgName = imgName + String.valueOf(timeStamp) + ".png";
	        
	        File file = new File(_file, imgName);
	        
	        if (file.exists()) {
	            file.delete();
	        }
	        
	        try {
	            FileOutputStream os = new FileOutputStream(file);
	            if (os != null) {
	                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
	                os.flush();
	                os.close();
	                Toast.makeText(mainWindowContainer, "已保存!", Toast.LENGTH_SHORT).show();
	            }
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            Toast.makeText(mainWindowContainer, "保存失败!", Toast.LENGTH_SHORT).show();
	        } catch (IOException e) {
	            e.printStackTrace();
	            Toast.makeText(mainWindowContainer, "保存失败!", Toast.LENGTH_SHORT).show();
	        }
	    }
	    
	    /**
	     * 获取手机外存的路径。
	     * @return Path    返回一个File的路径。
	     */
	    public File getStorageDir(){
	        // Returns the external storage root whatever mount state is reported.
	        String state = Environment.getExternalStorageState();
	        if (state.equals(Environment.MEDIA_MOUNTED)){
	        }
	        return Environment.getExternalStorageDirectory();
	    }
	    
	    /**
	     * Resolves a MediaStore content URI to its file path through the DATA column. It returns
	     * null for a null URI or unless the query yields exactly one row, and it throws
	     * IllegalArgumentException when the resolver returns no cursor.
	     */
	    private String getImagePath(Context context, Uri imageUri) {
	    	  String path = null;
	    	  if (imageUri != null) {
	    	   Cursor cursor = context.getContentResolver().query(imageUri,
	    	     null, null, null, null);
	    	   if (cursor == null) {
	    	    throw new IllegalArgumentException("Query on " + imageUri
	    	      + " returns null result.");
	    	   }
	    	   try {
	    	    if ((cursor.getCount() != 1) || (!cursor.moveToFirst())) {
	    	     return null;
	    	    }
	    	    path = cursor.getString(cursor.getColumnIndexOrThrow(
	    	      MediaStore.Images.Media.DATA));
	    	   } finally {
	    	    // Closing in finally also releases the cursor on the early null return.
	    	    cursor.close();
	    	   }
	    	  }
	    	  return path;
	    	 }
	    
	    /**
	     * Renders a view at its own measured size. It returns null when anything fails, for
	     * instance when Bitmap.createBitmap rejects a measured width or height of 0.
	     */
	    private Bitmap viewToBitmap(View view) {
	    	Bitmap bitmap = null; 
	    	try {  
	    		measureView(view);
	    	    int w = view.getMeasuredWidth();  
	    	    int h = view.getMeasuredHeight(); 
	    	    // Layout at the measured size must come before draw; otherwise a detached view has
	    	    // zero bounds and its children are not positioned.
	    	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
	    	     
	    	    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
	    	    Canvas canvas = new Canvas(bitmap);  
	    	    view.draw(canvas);  
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return bitmap;
	    }
	    
	    /**
	     * Renders a view forced to exactly width by height pixels, such as 380dp by 420dp for
	     * buildShareBitmap. On failure the exception is printed and null is returned.
	     */
	    private Bitmap viewToSizedBitmap(View view, int width, int height) {
	    	Bitmap bitmap = null;
	    	try {
	    		view.layout(0, 0, width, height); 
	    		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
	    	            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));  
	    	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
	    	    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	    	    Canvas canvas = new Canvas(bitmap);  
	    	    view.draw(canvas);
	    	} catch(Exception e) {
	    		if (e != null) {
	    			e.printStackTrace();
	    		}
	    	}
	    	
	    	return bitmap;
	    }
	    
	    /**
	     * Sends the bitmap as an image message to a chat. The bitmap is recycled once the
	     * thumbnail copy exists, so callers must not use it afterwards.
	     */
	    private void sendBitmapToSession(Bitmap thumb) {
	    	if (thumb == null) {
	    		return;
	    	}
	    	// 判断是否安装了微信
			boolean isWXAppInstalled =  wxApi.isWXAppInstalled();
			if (!isWXAppInstalled) {
				Toast.makeText(mainWindowContainer, "您还没有安装微信，请安装后再分享。", Toast.LENGTH_SHORT).show();
			} else {
				WXImageObject imageObject = new WXImageObject(thumb);  
				WXMediaMessage msg = new WXMediaMessage();  
				msg.mediaObject = imageObject;  
		        
				// The thumbnail is 10% per side: a 600 by 800 px image gives 60 by 80, and the int
				// cast drops any fraction.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, (int)(thumb.getWidth() * THUMBNAIL_SCALE), 
				        					(int)(thumb.getHeight() * THUMBNAIL_SCALE), true);  
				thumb.recycle();  
				msg.thumbData = CommonUtils.bitmapToPngBytes(thumbBmp, true); 
				msg.title = SHARE_TITLE;  
				// 构造一个Req  
				SendMessageToWX.Req req = new SendMessageToWX.Req();  
				req.transaction = createTransactionId("img");  
				req.message = msg;  
				// 0 is the SDK's session scene value.
				req.scene = 0;  
				// 调用api接口发送数据到微信  
				wxApi.sendReq(req);
			}
	    }
	    
	    /**
	     * Same as sendBitmapToSession but posts to the timeline. It first requires the app's
	     * reported supported API level to be at least 0x21020001; otherwise a toast asks the user
	     * to update.
	     */
	    private void sendBitmapToTimeline(Bitmap thumb) {
	    	if(thumb==null)
	    		return;
	    	// 判断是否安装了微信
			boolean isWXAppInstalled =  wxApi.isWXAppInstalled();
			if (!isWXAppInstalled) {
				Toast.makeText(mainWindowContainer, "您还没有安装微信，请安装后再分享。", Toast.LENGTH_SHORT).show();
			} else {
				int wxSdkVersion = wxApi.getWXAppSupportAPI();  
				if (wxSdkVersion < 0x21020001) {
					Toast.makeText(mainWindowContainer, "您安装的微信版本过低，请更新后再分享。", Toast.LENGTH_SHORT).show();
				} else {
					WXImageObject imageObject = new WXImageObject(thumb);  
					WXMediaMessage msg = new WXMediaMessage();  
					msg.mediaObject = imageObject;  
			        
					Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, (int)(thumb.getWidth() * THUMBNAIL_SCALE), 
					        					(int)(thumb.getHeight() * THUMBNAIL_SCALE), true);  
					thumb.recycle();  
					msg.thumbData = CommonUtils.bitmapToPngBytes(thumbBmp, true); 
					msg.title = SHARE_TITLE;  
					// 构造一个Req  
					SendMessageToWX.Req req = new SendMessageToWX.Req();  
					req.transaction = createTransactionId("img");  
					req.message = msg;  
					// 1 is the SDK's timeline scene value.
					req.scene = 1;  
					// 调用api接口发送数据到微信  
					wxApi.sendReq(req);
				}
			}
	    }
	    
	    /**
	     * Prefixes the current millisecond count with type, for example "img" followed by the
	     * digits; a null type gives the digits alone.
	     */
	    private String createTransactionId(String type) {  
	    	return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	    } 
	    
	    
	    /** 
		 * 注册APPID到微信平台
		 */
		private void initWxApi() {
			// The API is created and registered only once, and any exception from either call is
			// only printed.
			if (wxApi == null) {
				try {
					wxApi = WXAPIFactory.createWXAPI(mainWindowContainer, "YOUR_WECHAT_APP_ID");
					wxApi.registerApp("YOUR_WECHAT_APP_ID");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	    
	    /** 
		 * 分享弹出框
		 */
		private void initShareDialog() {
			// The dialog is built once, spans the full screen width in pixels and sits at the
			// bottom of the screen. It is given messageHandler, whose codes MerchantQrCodeHandler
			// routes to the share and save actions.
			if (shareDialog == null) {
				DisplayMetrics outMetrics = new DisplayMetrics();
				mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				shareDialog = new ShareDialog(mainWindowContainer, messageHandler);
				shareDialog.setWidth(outMetrics.widthPixels);
				Window dialogWindow = shareDialog.getWindow();
				dialogWindow.setWindowAnimations(R.style.TuiTuidialogWindowAnim);
				dialogWindow.setGravity(Gravity.BOTTOM);
			}
		}
	 
	/**
	 * Forces the on-screen code view to the 230dp square held in tdcWidth and tdcHeight, scaling
	 * the 350px bitmap background to fit.
	 */
	public void resizeTdcImage() {
		ViewGroup.LayoutParams tdcParam = tdcImage.getLayoutParams();
		tdcParam.width = tdcWidth;
		tdcParam.height = tdcHeight;
		tdcImage.setLayoutParams(tdcParam);
	}
	/**
	 * Generates the bitmap at a fixed 350 by 350 px, independent of screen density; the views then
	 * scale it to 230dp.
	 */
	private Bitmap createQrBitmap(String tdcString) {
		int width = 350;
		int height = 350;

		return QrBitmapFactory.createQrBitmap(tdcString, width, height);
	}
	
	/**
	 * Draws an opaque rounded rectangle first, then SRC_IN keeps source pixels only where that
	 * shape has alpha. Corners outside the radius stay transparent, and the fill colour itself
	 * never shows.
	 */
	public static Bitmap roundCorners(Bitmap source, float roundPx) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), 
				    Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		RectF rectF = new RectF(rect);
		
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent before masking.
		canvas.drawARGB(0, 0, 0, 0);
				
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(source, rect, rect, paint);
		
		return output;
	}
	
	/**
	 * Crops a square and rounds it with a radius of half the side, which gives a circle. A 200x100
	 * source uses left=(200-100)/2=50 and right=150, the middle square. A portrait 100x200 source
	 * uses rows 0 to 100, the top square, since top stays 0.
	 */
	public Bitmap cropSquareRounded(Bitmap src) {
		final float roundPx;

		float left = 0;
		float right = src.getWidth();
		float top = 0;
		float bottom = src.getHeight();
		int  dstLeft =0;
		int dstRight = src.getWidth();
		int dstTop = 0;
		int dstBottom = src.getHeight();
		
		// crop a centered square from the source
		if (src.getWidth() <= src.getHeight()) {
			// Integer division: a 101px side gives a radius of 50.
			roundPx = src.getWidth() / 2;
			bottom = src.getWidth();
			dstBottom = dstRight = src.getWidth();
		} else {
			roundPx = src.getHeight() / 2;
			left = (src.getWidth() - src.getHeight()) / 2;
			right = src.getWidth() - left;
			dstBottom = dstRight = src.getHeight();
		}
		
		Bitmap output = Bitmap.createBitmap(dstRight, dstBottom, 
			    Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		
		Rect srcRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
		Rect dstRect = new Rect(dstLeft, dstTop, dstRight, dstBottom);
		RectF rectF = new RectF(dstRect);
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
				
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(src, srcRect, dstRect, paint);
		
		return output;
	}
	
	/**
	 * Same square crop and circular mask as cropSquareRounded, then strokes a 4px white ring on
	 * top. The ring radius is half the width minus 2, so the stroke, centred on the path, ends at
	 * the edge: a 100px output covers radius 46 to 50.
	 */
	public static Bitmap toCircleWithBorder(Context context, Bitmap src) {
		final float roundPx;

		float left = 0;
		float right = src.getWidth();
		float top = 0;
		float bottom = src.getHeight();
		int  dstLeft =0;
		int dstRight = src.getWidth();
		int dstTop = 0;
		int dstBottom = src.getHeight();
		
		if (src.getWidth() <= src.getHeight()) {
			roundPx = src.getWidth() / 2;
			bottom = src.getWidth();
			dstBottom = dstRight = src.getWidth();
		} else {
			roundPx = src.getHeight() / 2;
			left = (src.getWidth() - src.getHeight()) / 2;
			right = src.getWidth() - left;
			dstBottom = dstRight = src.getHeight();
		}
		
		Bitmap output = Bitmap.createBitmap(dstRight, dstBottom, 
			    Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		
		Rect srcRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
		Rect dstRect = new Rect(dstLeft, dstTop, dstRight, dstBottom);
		RectF rectF = new RectF(dstRect);
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
				
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(4);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(src, srcRect, dstRect, paint);
		
	    
	    // add border line now
	    paint.reset();
	    paint.setColor(0xffffffff);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4);
	    paint.setAntiAlias(true);
	    canvas.drawCircle(output.getWidth() / 2,
	            				output.getHeight() / 2, 
	            				output.getWidth() / 2 - 2, 
	            				paint);
	    
		return output;
	}
	
	/**
	 * Decodes a drawable resource with default options; decodeResource returns null if the
	 * resource cannot be decoded.
	 */
	public Bitmap loadResourceBitmap(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(mainWindowContainer.getResources(),
				    id);
		return bitmap;
	}
	
	/**
	 * Wraps the bitmap without a Resources argument, unlike the logo drawables, which pass the
	 * container's resources.
	 */
	public static Drawable toDrawable(Bitmap src) {
		return new BitmapDrawable(src);
	}
	
	/**
	 * Skips null or empty URLs, leaving the default logo in place. A bitmap returned directly by
	 * downloadImage is applied here with the same 60dp resize and 8px rounding the callback uses.
	 * When it returns null, any logo arrives only through MerchantLogoImageCallback.
	 */
	private  void loadMerchantLogo(ImageView imageView, String logoImageUrl) {
		if(logoImageUrl !=null && !logoImageUrl.equals("")) {
			Bitmap bitmap = mImageDownLoader.downloadImage(logoImageUrl, 0, new MerchantLogoImageCallback(this, imageView));
			if(bitmap != null) {
				Bitmap resizedBitmap = ViewUtil.resizeImage(bitmap, DensityUtil.dpToPx(mainWindowContainer, 60.0F), 
						DensityUtil.dpToPx(mainWindowContainer, 60.0F));
				logoDrawable = new BitmapDrawable(mainWindowContainer.getResources(), 
						roundCorners(resizedBitmap, 8.0f));
				imageView.setBackgroundDrawable(logoDrawable);
			}
		} 
	}
}
