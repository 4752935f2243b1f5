/*
 * Shows one place on a Baidu map as a marker, next to a live "my location" layer fed by a
 * LocationClient. onCreate reads the "x" (longitude) and "y" (latitude) extras and makes sure the
 * application's map manager exists. It then builds the client, sets the map controls and adds both
 * overlays. onResume and onPause start and stop the client together with the map, and onDestroy
 * unregisters the listener. LocationReceiver writes each fix into the shared locationData and,
 * guarded by autoCenter, pans the map to the marker point once.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.Window;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConver;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlay extends Activity {
	private LocationClient locationClient;

	private double longitude;
	private double latitude;
	private String name;
	private String description;

	LocationListener locationListener = null; // 位置监听器
	MyLocationOverlay locationLayer = null; // 位置图层

	boolean autoCenter = true; // 是否定位后自动居中

	MarkerOverlay markerOverlay = null; // 覆盖图层

	private MapView mapView = null; // MapView 是地图主控件

	/**
	 * Created with the field so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private LocationReceiver locationReceiver = new LocationReceiver();

	private MyLocationOverlay locationOverlay = null;

	/**
	 * One object shared by onCreate and LocationReceiver: the receiver overwrites its fields on
	 * every fix and hands it back to the overlay.
	 */
	private LocationData locationData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapviewdemo);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Missing keys fall back to -1, which still produces a marker, at (-1, -1) degrees.
		longitude = b.getDouble("x", -1);
		latitude = b.getDouble("y", -1);
		name = b.getString("name");
		description = b.getString("desc");

		// 使用地图前确保BMapManager已初始化
		PosApplication app = (PosApplication) getApplication();
		if (app.mapManager == null) {
			app.initBaiduMap();
		}
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationReceiver);

		mapView = (MapView) findViewById(R.id.bmapView);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// "bd09ll" asks for fixes already in Baidu latitude/longitude, so the receiver copies them
		// into locationData unconverted, while the extras point goes through fromGcjToBaidu.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);

		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		mapView.displayZoomControls(true);

		// 初始化定位
		locationOverlay = new MyLocationOverlay(mapView);

		locationData = new LocationData();

		locationOverlay.setData(locationData);
		// 添加定位图层
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();

		Drawable icon = getResources().getDrawable(R.drawable.iconmarka);
		// 为maker定义位置和边界
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		// 添加选择化图层
		// 将GCJ02坐标转换为百度坐标

		GeoPoint point = CoordinateConver.fromGcjToBaidu(new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6))) ;
		markerOverlay = new MarkerOverlay(icon,this, point, name);
		mapView.getOverlays().add(markerOverlay);

		// 执行刷新使生效
		mapView.refresh();

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// The client is started again in onResume, so location fixes arrive only while the
		// activity is in the foreground.
		locationClient.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		locationClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		locationClient.unRegisterLocationListener(locationReceiver);
		mapView.destroy();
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
	 * Each fix moves the "my location" layer; the first fix also centres the map on the extras point.
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LogUtil.dLong("x " + longitude + " y " + latitude);
				// The map centres once on the converted extras coordinates, not on the received fix.
				GeoPoint point = CoordinateConver.fromGcjToBaidu(new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6)));

				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locationData.direction = 2.0f;
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDirection();
				// 更新定位数据
				locationOverlay.setData(locationData);
				// autoCenter starts true and is cleared after the first pan, so later fixes only
				// move the location layer and leave the user's view alone.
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
	 * Single-item overlay: populate() must run after the item is added, because ItemizedOverlay
	 * builds its item list from size() and createItem().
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
}
