/*
 * Shows a merchant on a Baidu map. The name, address, logo, credit rating and coordinates come
 * from intent extras, and the marker itself is a bitmap drawn from an inflated popup layout
 * showing the logo, the name and five stars. onCreate calls initLocation before setContentView,
 * finishes at once when there are no extras, and otherwise adds the my-location overlay and the
 * rendered marker. The lifecycle methods start and stop the client with the map. LocationReceiver
 * fills the shared locationData on each fix and pans once to the merchant.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.CoordinateConver;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 利用百度地图显示指定的坐标位置
 *
 */
public class MerchantLocation extends Activity {

	public static final String apiKey = "YOUR_BAIDU_MAP_KEY";

	private double longitude;
	private double latitude;
	private String name;
	private String description;
	private String logoUrl;
	private String credit;

	/**
	 * Looked up from popupView in initPopup, so setStarRating only works after inflation.
	 */
	private ImageView starView1,starView2,starView3,starView4,starView5;

	private ImageButton backButton;

	/**
	 * Set only when the intent carries a "logoImg" Bitmap; initPopup reads it, which is why the
	 * extras are parsed before initPopup runs.
	 */
	private BitmapDrawable logoDrawable;

	private LocationClient locationClient;

	LocationListener locationListener = null; // 位置监听器
	MyLocationOverlay locationLayer = null; // 位置图层

	boolean autoCenter = true; // 是否定位后自动居中

	MarkerOverlay markerOverlay = null; // 覆盖图层

	public BMapManager mapManager = null;

	private MapView mapView = null; // MapView 是地图主控件

	private LocationReceiver locationReceiver = new LocationReceiver();

	private MyLocationOverlay myLocationOverlay = null;

	private LocationData locationData = null;

	private PopupOverlay popupOverlay = null;
	private View popupView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Runs before setContentView so the map manager is initialised before the layout inflates
		// the MapView; it also creates the locationClient that is configured further down and
		// started in onResume.
		initLocation();

		setContentView(R.layout.merchant_location);

		backButton = (ImageButton) findViewById(R.id.btnBack);

		backButton.setOnClickListener(new CloseOnClickListener(this));

		Intent intent = getIntent();
		// Without extras there is nothing to show: finish() in onCreate goes straight to
		// onDestroy, whose null checks cover the mapView this path never assigns.
		if(intent == null || intent.getExtras() == null){
			finish();
			return ;
		}
		Bundle b = intent.getExtras();
		longitude = b.getDouble("x", -1);
		latitude = b.getDouble("y", -1);
		name = b.getString("name");
		description = b.getString("desc");
		logoUrl = b.getString("logo");
		credit = b.getString("credit");
		// A "logoImg" extra of another type would fail the Bitmap cast; the exception is printed
		// and logoDrawable stays null, so initPopup falls back to the default logo.
		try{
			Bitmap logo = getIntent().getParcelableExtra("logoImg");
			if(logo != null){
				logoDrawable = new BitmapDrawable(getResources(), logo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// 设置标题
		TextView nameText = (TextView)findViewById(R.id.nameText);
		nameText.setText(name);

		TextView addrText = (TextView)findViewById(R.id.addrText);
		addrText.setText(description);

		mapView = (MapView) findViewById(R.id.bmapView);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);

		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		mapView.displayZoomControls(true);

		// 初始化定位
		myLocationOverlay = new MyLocationOverlay(mapView);
		locationData = new LocationData();

		myLocationOverlay.setData(locationData);
		// 添加定位图层
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		// Must follow the extras parsing, since the popup reads name, credit, logoUrl and
		// logoDrawable.
		initPopup();

		// 230 by 135 dp are converted to pixels; the popup is rendered at exactly this size, and
		// the bounds are set to the same size so the marker is drawn at it.
		int popWidth = com.jalvotor.android.reconstruct.util.DensityUtil.dipToPx(MerchantLocation.this, 230);
		int popHeight = com.jalvotor.android.reconstruct.util.DensityUtil.dipToPx(MerchantLocation.this, 135);
		Bitmap markerBitmap = viewToBitmap(popupView, popWidth, popHeight) ;
		BitmapDrawable marker = new BitmapDrawable(markerBitmap) ;
		marker.setBounds(0, 0, popWidth, popHeight);
		// Same microdegree conversion as above: latitude 31.2 becomes 31200000, and missing extras
		// (-1) become -1000000.
		GeoPoint point = CoordinateConver.fromGcjToBaidu(new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6)));

		markerOverlay = new MarkerOverlay(marker,this, point, name);
		mapView.getOverlays().add(markerOverlay);

		// 执行刷新使生效
		mapView.refresh();

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		locationClient.stop();
		super.onPause();
	}

	/**
	 * Builds the map manager and the client only on API level ECLAIR_MR1 or higher; otherwise
	 * locationClient stays null.
	 */
	public void initLocation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			PosApplication app = (PosApplication) getApplication();
			if (app.mapManager == null) {
				app.initBaiduMap();
			}
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationReceiver);
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		locationClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Null checks cover the early finish() path and the case where initLocation skipped
		// creating the client.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationReceiver);
		}
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Renders the popup at 200 by 80 dp, smaller than the marker, and shows it at the extras
	 * coordinates with an offset of 10.
	 */
	private void showPopup(){
		int popWidth = com.jalvotor.android.reconstruct.util.DensityUtil.dipToPx(this, 200);
		int popHeight = com.jalvotor.android.reconstruct.util.DensityUtil.dipToPx(this, 80);
		Bitmap bitmap = viewToBitmap(popupView, popWidth, popHeight) ;
		popupOverlay.showPopup(bitmap, new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6)), 10) ;
		
	}
	
	/**
	 * The view is not attached to a window, so it has to be measured and laid out by hand. EXACTLY
	 * specs force the given size, the second layout applies the measured size, and the view is
	 * then drawn into an ARGB_8888 bitmap of the same width and height.
	 */
	private Bitmap viewToBitmap(View view, int width, int height) {
		view.layout(0, 0, width, height);
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY);
		view.measure(measuredWidth, measuredHeight);
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas) ;
		return bitmap ;
	}

	/**
	 * UNSPECIFIED specs let the view take its natural size before it is laid out and cached; any
	 * exception is printed and getDrawingCache() is still returned.
	 */
	public static Bitmap captureView(View view) {
		try {
			int width = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			view.measure(width, height);
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			view.layout(0, 0, w, h);
			view.buildDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view.getDrawingCache();
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LogUtil.dLong("x " + longitude + " y " + latitude);
				GeoPoint point = CoordinateConver.fromGcjToBaidu(new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6)));

				// The device's own position goes to the location layer only; the map pans to the
				// merchant point computed above.
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locationData.direction = 2.0f;
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDirection();
				// 更新定位数据
				myLocationOverlay.setData(locationData);
				// Pans once to the converted extras point, not to the device's position.
				if (autoCenter) {
					mapView.getController().animateTo(point);
					autoCenter = false;
				}
				// 更新图层数据执行刷新后生效
				mapView.refresh();
			}
		}

		public void handleLocation(BDLocation location) {

		}

	}

	/**
	 * Holds just the one merchant item; populate() after the add builds ItemizedOverlay's list
	 * from size() and createItem().
	 */
	class MarkerOverlay extends ItemizedOverlay {
		private List<OverlayItem> items = new ArrayList<OverlayItem>();

		public MarkerOverlay(Drawable marker,Context context,GeoPoint point,String name) {
			super(marker);
			items.add(new OverlayItem(point, name, null));
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}
	}
	
	private void initPopup(){
		popupView = LayoutInflater.from(this).inflate(
				R.layout.merchant_location_pop, null);
		
		CircleImageView shopIcon = (CircleImageView)popupView.findViewById(R.id.shopIcon);
		ImageUtil imageUtil = ImageUtil.getInstance(this, 1);
		imageUtil.displayImage(this, shopIcon, logoUrl);
		// The circular default logo is set as background first and replaced when the intent
		// supplied a bitmap; the image loaded from logoUrl is set separately by displayImage.
		shopIcon.setBackgroundDrawable(defaultLogo());
		if(logoDrawable != null){
			shopIcon.setBackgroundDrawable(logoDrawable);
		}
		
		TextView shopNameText = (TextView)popupView.findViewById(R.id.shopName);
		
		shopNameText.setText(name);
		
		starView1 = (ImageView)popupView.findViewById(R.id.star1);
		starView2 = (ImageView)popupView.findViewById(R.id.star2);
		starView3 = (ImageView)popupView.findViewById(R.id.star3);
		starView4 = (ImageView)popupView.findViewById(R.id.star4);
		starView5 = (ImageView)popupView.findViewById(R.id.star5);

		setStarRating(credit);
	}
	
	/**
	 * 商家默认logo
	 * @return
	 */
	private Drawable defaultLogo(){
		Bitmap merchant_logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		merchant_logo = toCircleBitmap(merchant_logo) ;
		return new BitmapDrawable(getResources(),merchant_logo);
	}
	
	/**
	 * An empty or null credit changes no star. Non-numeric text parses as 0 and clears all five
	 * stars. Values above 5 or below 0 match no branch and leave the layout's stars as they are.
	 * For example, "3" highlights stars one to three.
	 */
	private void setStarRating(String credit){
		
		if(!TextUtils.isEmpty(credit)){
			
			int num = 0;
			
			try{
				num = Integer.parseInt(credit);
			}catch(Exception e){
				
			}
			if(num == 0){
				setStar(starView1, false);
				setStar(starView2, false);
				setStar(starView3, false);
				setStar(starView4, false);
				setStar(starView5, false);
			}else if(num == 1){
				setStar(starView1, true);
				setStar(starView2, false);
				setStar(starView3, false);
				setStar(starView4, false);
				setStar(starView5, false);
			}else if(num == 2){
				setStar(starView1, true);
				setStar(starView2, true);
				setStar(starView3, false);
				setStar(starView4, false);
				setStar(starView5, false);
			}else if(num == 3){
				setStar(starView1, true);
				setStar(starView2, true);
				setStar(starView3, true);
				setStar(starView4, false);
				setStar(starView5, false);
			}else if(num == 4){
				setStar(starView1, true);
				setStar(starView2, true);
				setStar(starView3, true);
				setStar(starView4, true);
				setStar(starView5, false);
			}else if(num == 5){
				setStar(starView1, true);
				setStar(starView2, true);
				setStar(starView3, true);
				setStar(starView4, true);
				setStar(starView5, true);
			}
		}

	}
	private void setStar(ImageView starView,boolean level){
		if(level){
			starView.setImageResource(R.drawable.star_highlight);
		}else{
			starView.setImageResource(R.drawable.star_normal);
		}
	}
	
	/**
	 * Crops the centred square of the shorter side and masks it to a circle. For a 300 by 200
	 * image: radius = 100, srcLeft = 50, srcRight = 250, and the 200 by 200 source square is drawn
	 * into a 200 by 200 result. The divisions are integer divisions, so a 301-wide image gives
	 * srcLeft 50.
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap) {

		// 原图宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 圆角半径
		float radius;
		// 源图中截取的区域
		float srcLeft;
		float srcRight;
		float srcBottom;
		// 正方形目标区域
		float dstRight;
		float dstBottom;
		// 取最短边做边长
		if (width <= height) {
			radius = width / 2;
			srcBottom = width;
			srcRight = width;
			dstRight = width;
			dstBottom = width;
			height = width;
			srcLeft = 0.0f;
		} else {
			radius = height / 2;
			srcLeft = (width - height) / 2;
			srcRight = width - srcLeft;
			srcBottom = height;
			dstRight = height;
			dstBottom = height;
			width = height;
		}
		// 构建一个bitmap
		Bitmap backgroundBmp = Bitmap.createBitmap(height, width,
				Bitmap.Config.ARGB_8888);
		// new一个Canvas，在backgroundBmp上画图
		Canvas canvas = new Canvas(backgroundBmp);
		Paint paint = new Paint();
		// Picks the source square (centred horizontally for wide images, top-left for tall ones)
		// that is scaled into the destination square.
		Rect srcRect = new Rect((int) srcLeft, (int) 0.0f, (int) srcRight, (int) srcBottom);
		Rect dstRect = new Rect((int) 0.0f, (int) 0.0f, (int) dstRight, (int) dstBottom);
		// 宽高相等，即正方形
		RectF rect = new RectF(dstRect);
		// 设置边缘光滑，去掉锯齿
		paint.setAntiAlias(true);
		// Clearing to fully transparent keeps the corners outside the circle transparent after
		// SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
		// 且都等于边长的一半时，画出来的圆角矩形就是圆形
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// canvas将bitmap画在backgroundBmp上
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		// 返回已经绘画好的backgroundBmp
		return backgroundBmp;

	}
}
