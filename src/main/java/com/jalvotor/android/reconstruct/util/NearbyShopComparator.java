/*
 * Orders NearbyShopInfo entries: compare casts both arguments and hands them to compareByDistance,
 * which separates non-stores from stores and then ranks each group by DistanceUtils.distanceMeters
 * from the position LeshuaLocationManager reports for the stored context.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;

import java.util.Comparator;

public class NearbyShopComparator implements Comparator {
	private Context context;
	
    public NearbyShopComparator(Context context) {
        this.context = context;
    }

		public int compare(Object arg0, Object arg1) {

		    // The casts sit outside the try in compareByDistance, so an argument of another type
		    // throws ClassCastException to the caller.
		    NearbyShopInfo c0 = (NearbyShopInfo) arg0;

		    NearbyShopInfo c1 = (NearbyShopInfo) arg1;

		

		    return compareByDistance(c0, c1);

		

		}


		// 非门店排在门店前面，同类之间按与当前位置的距离从小到大排序

		public int compareByDistance(NearbyShopInfo c0, NearbyShopInfo c1) {
			try {
		    int var = 1;
		    boolean store_0 = c0.IsStore();
		    boolean store_1 = c1.IsStore();
		    // A store against a non-store returns 1, so the store sorts after it.
		    if(store_0 && !store_1) {
		    	return 1;
		    } else if(!store_0 && store_1){
		    	return -1;
		    } else {
		    	// The distances are compared exactly, so shops 120.7 m and 120.2 m away
		    	// keep their order even though they differ by less than a meter.
		    	var = Double.compare(DistanceUtils.distanceMeters(LeshuaLocationManager.getX(context),
		    											LeshuaLocationManager.getY(context),
		    											c0.getShop_lon(),c0.getShop_lat()),
		    				DistanceUtils.distanceMeters(LeshuaLocationManager.getX(context),
				    										LeshuaLocationManager.getY(context),
				    										c1.getShop_lon(),c1.getShop_lat()));
		    }
		    return var;
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception, which then ranks the first argument after the
			// second.
			return 1;
		}
}
