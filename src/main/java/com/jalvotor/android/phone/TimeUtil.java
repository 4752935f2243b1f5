package com.jalvotor.android.phone;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	public static String getCNTime(long time){
		String date = null;
		try{
		// The input is seconds since the epoch, so 1 second becomes 1000 ms. The default time zone
		// is used.
		Date d = new Date(time*1000L); 
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
         //从Calendar对象中获取各个时间
        int   yy   =   cal.get(Calendar.YEAR);
        // Calendar months start at 0.
        int   mm   =   cal.get(Calendar.MONTH)+1;
        int   dd   =   cal.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour field (0–23). Minutes are not zero-padded, so 5 minutes prints as
        // "5分".
        int   hh   =   cal.get(Calendar.HOUR_OF_DAY);
        int   mi   =   cal.get(Calendar.MINUTE);
        //输出  
        date = (yy+"年"+mm+"月"+dd+"日"+hh+"时"+mi+"分");
		}catch(Exception e){
			e.printStackTrace();
			date = "";
		}
        return date;
		}
}
