/*
 * Works out the great-circle distance between two longitude/latitude points on a sphere with the
 * equatorial radius. formatDistance turns that distance into localized text: metres below 1000,
 * otherwise kilometres with two decimals.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import com.jalvotor.android.openpos.R;

import java.math.BigDecimal;

public class DistanceUtils {
	/**
	   * 赤道半径
	   */
	private static final double EARTH_RADIUS_M = 6378137.0;

	/**
	   * 计算地球上两点的距离
	   * 
	   * @param longitude1
	   *            第一点经度
	   * @param latitude1
	   *            第一点纬度
	   * @param longitude2
	   *            第二点经度
	   * @param latitude2
	   *            第二点纬度
	   * @return 返回距离 单位：米
	   */
	public static float distanceMeters(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		double radLat1 = toRadians(latitude1);
		double radLat2 = toRadians(latitude2);
		double a = radLat1 - radLat2;
		double b = toRadians(longitude1) - toRadians(longitude2);
		// Haversine form, where a and b are the latitude and longitude differences in radians and
		// s is the central angle. Example: two points one degree of latitude apart on one meridian
		// give s = 0.017453, or about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS_M;
		s = Math.round(s * 10000) / 10000;
		return (float) s;
	}
	
	public static String formatDistance(Context context ,double lon,double lat ,double curLon,double curLat){
		String result = "";
        if(context == null){
            return result;
        }
        float distance = distanceMeters(lon,lat ,curLon,curLat);
        // Example: 1234 m takes the else branch, and 1.234 km is rounded half up to 1.23. A null
        // context returns the empty string before any work.
        if (distance<1000) {
             result = String.format(context.getString(R.string.distance_less_from_me),
            		 distance);
        } else {
        	BigDecimal bigDecimal= new BigDecimal(distance/1000.f);
        	BigDecimal bigData = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            result = String.format(context.getString(R.string.distance_less_from_me_km), bigData);
        }
        
        return result;
    }
	
	private static double toRadians(double x) {
		return Math.PI * x / 180d;
	}
}
