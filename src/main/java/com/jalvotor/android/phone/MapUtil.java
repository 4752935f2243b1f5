package com.jalvotor.android.phone;

public class MapUtil {

	/**
	 * @param latitude1 latitude of the first point
	 * @param latitude2 latitude of the second point
	 * @param longitude1 longitude of the first point
	 * @param longitude2 longitude of the second point
	 * @return distance in km, or -1 if a coordinate is unknown
	 */
	public static double getDistanceFromBaiduLocal(double latitude1, double latitude2, double longitude1, double longitude2){

		double distance = -1;
		// -1 marks an unknown coordinate, so a real coordinate of exactly -1 degrees also returns
		// -1.
		if (latitude1 == -1 || longitude1 == -1 || latitude2 == -1 || longitude2 == -1) return distance;

		double radLat1 = latitude1 * 3.1415926 / 180;
		double radLat2 = latitude2 * 3.1415926 / 180;
		double a = radLat1 - radLat2;
		double b = longitude1 * 3.1415926 / 180 - longitude2 * 3.1415926 / 180;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
				Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));

		s = s * 6378.137;// earth radius in km
		// Rounds to 1/10000 of a metre, then converts back to km: 1.23456789 km -> 1234.5679 m ->
		// 1.2345679 km.
		s = Math.round(s * 1000 * 10000) / 10000.0;
		distance = s / 1000;
		return distance;
	}

	/**
	 * @param distance distance in km, -1 if unknown
	 * @return display text of the distance
	 */
	public static String getDistanceStr(double distance) {
		String distanceStr = "";
		// An unknown distance shows the fixed text "500m".
		if (distance==-1) {
			distanceStr = "500m";
		} else if (distance < 1) {
			// Under 1 km shows whole metres, truncated: 0.8567 -> "856m".
			distanceStr = (int) (distance * 1000) + "m";
		} else {
			distanceStr = String.valueOf(distance);
			int index = distanceStr.lastIndexOf(".");
			if (index != -1) {
				// Cuts rather than rounds to two decimals: 12.3456 -> "12.34km", while 12.3 stays
				// "12.3km".
				if (distanceStr.length()>=index+3) {
					distanceStr = distanceStr.substring(0, index + 3);
				}
				distanceStr += "km";
			}
		}
		return distanceStr;
	}
}
