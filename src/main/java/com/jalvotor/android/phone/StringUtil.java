/*
 * Helpers for strings that mix ASCII and Chinese. getFirstLetter and convert turn each character
 * into an initial letter, using its GBK bytes and the two lookup tables. length and getSubString
 * measure and cut text by display width, counting wide characters as 2.
 */
package com.jalvotor.android.phone;

public class StringUtil {

    final static int GB_SP_DIFF = 160;

	/** 
     * GB2312编码之中文汉字首字母内码的数组 
     */  
    final static int[] secPosValueList = { 1601, 1637, 1833, 2078, 2274,  
    2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027,  
    4086, 4390, 4558, 4684, 4925, 5249, 5600 };  
  
    /** 
     * GB2312编码之中文汉字首字母的数组 
     */  
    final static char[] firstLetter = { 'a', 'b', 'c', 'd', 'e', 'f', 'g',  
    'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y',  
    'z' }; 
    
    /** 
     * 根据一个包含汉字的字符串返回一个汉字首字母的字符串 
     *  
     * @param str 
     *            String 一个汉字字符串 
     * @return String 汉字首字母的字符串 
     */  
    public static String getFirstLetter(String str) {  
    	// Returned unchanged when anything throws, for example when str is null.
    	String res = "Z";
    	try{
    		String lowerStr = str.toLowerCase();  
            StringBuffer firstChars = new StringBuffer();  
            for (int i = 0; i < lowerStr.length(); i++) {  
                char tempChar = lowerStr.charAt(i);  
                char[] tempCharList = { tempChar };  
                String tempStr = new String(tempCharList);  
                byte[] unicodes = tempStr.getBytes("GBK");  
                // A first byte from 1 to 127 is plain ASCII and is kept. Anything else goes to
                // convert, and the '-' it returns for unmatched characters survives toUpperCase.
                if (unicodes[0] < 128 && unicodes[0] > 0) {  
                    firstChars.append(tempCharList);  
                } else {  
                    firstChars.append(convert(unicodes));  
                }  
            }  
            res = firstChars.toString().toUpperCase();
    	} catch (Exception e) {
    		
		}  
        return res;
    }
    
    public static int length(String value) {     
	    int valueLength = 0;     
	    String chinese = "[\u0391-\uFFE5]";     
	      for (int i = 0; i < value.length(); i++) {
	      String temp = value.substring(i, i + 1);  
	            if (temp.matches(chinese)) {     
	                valueLength += 2;   
	            } else{    
	           valueLength += 1;
	        }
	       }    
	       return valueLength;     
	}
    
    // 按显示宽度（中文占2位）截取第sx位到第sy位之间的子串
    public static String getSubString(String sAllURL, int sx, int sy){
	    // 字符值大于255的按1个中文处理
	    String sResult = "";
	    // sx and sy are 1-based, inclusive width positions; start and end keep the requested
	    // values for the half-character checks below.
	    int start = sx;
	    int end = sy;
	    char[] ch = new char[sAllURL.length()];
	    sAllURL.getChars(0, sAllURL.length(), ch, 0);
	    boolean[] isContainsZhanWei = new boolean[sAllURL.length()];
	    int chinese_count = 0;
	    // 标记字符串中的中文字符并计数
	    for(int i=0; i<ch.length; i++) {
	    	isContainsZhanWei[i] = false;
	    	if(ch[i] > 255) {
	    		chinese_count++;
	    		isContainsZhanWei[i] = true;
	    	}
	    }
		// Starting beyond the total width, or after sy, makes the result null; otherwise sResult
		// stays non-null, which lets the cutting below go ahead.
		if((sx) > sAllURL.length() + chinese_count){
			sResult = null;
		}
		if(sx > sy){
			sResult = null;
		}   
		// Converts the 1-based start to 0-based and treats anything below 1 as the first position;
		// sy is then clamped to the total width.
		if(sx < 1){			
			sx = 0;
		}else{
			sx = sx - 1;
		}
		
		if(sy > sAllURL.length() + chinese_count){
			sy = sAllURL.length() + chinese_count;
		}
		if(sResult != null){
			// After the checks above, the two positions are equal here only when sy is 0 and sx is
			// 0 or less.
			if(sx == sy){
				if(sx == 0){
					if(isContainsZhanWei[0])
					{
						sResult = null;
					}else{
						sResult = new String(ch, sx, 1);
					}				
				}else{
					int count = 0;
					int k = sx;
					for(int j=0; j<k; j++, k--){
						if(isContainsZhanWei[j] == true){
							count++;
						}
					}
					if(count == 0){
						if(ch[sx] > 255)
						{
							sResult = null;
						}else
						{
							sResult = new String(ch, sx, 1);
						}
					}else{
						if(ch[k + 1] > 255)
						{
							sResult = null;
						}else
						{
							sResult = new String(ch, k + 1, 1);
						}
					}
				}				
			}else {
				// Turns the inclusive end into a 0-based index. The next two loops subtract one
				// for each wide character before a position, and because the loop bound shrinks
				// with the position, only characters before the new index are counted.
				sy -= 1;
				// 将按宽度计算的位置换算为字符下标
				for(int a = 0; a < (sx); a++){
					if(isContainsZhanWei[a] == true)
					{
						sx -= 1;					
					}
				}
				
				for(int d = 0; d < sy; d++){
					if(isContainsZhanWei[d] == true)
					{
						sy -= 1;
					}
					
				}
				// sx位置上是中文时的校正
				if(isContainsZhanWei[sx] == true){					
					int p = 0;					
					for(int x = 0; x <= sx; x++){	
						p += 1;
						if(isContainsZhanWei[x] == true){
							p += 1;
						}
					}
					if(start == p)
					{
						sx = sx + 1;
					}
				}
				// sy位置上是中文时的校正
				if(isContainsZhanWei[sy] == true){
					int q = 0;
					for(int xx = 0; xx <= sy; xx++){
						q += 1;
						if(isContainsZhanWei[xx] == true){
							q += 1;
						}
					}
					if(end < q){
						sy = sy - 1;		
					}
				}
				
				if(sx == sy){
					sResult = new String(ch, sx, 1);
					return sResult;
				}
				
				if(sx > sy){
					sResult = null;
				}else{
					// Example: "a中b" from 1 to 4 maps to indices 0 to 2 and returns the whole
					// string.
					sResult = sAllURL.substring(sx, sy + 1);
				}
			}			
		}
	    return sResult;
    }

    /** 
     * 获取一个汉字的首字母 
     *  
     * @param bytes 
     *            byte[] 一个汉字编码的byte数组 
     * @return char 汉字首字母 
     */  
    static char convert(byte[] bytes) {  
        // Returned when the computed value lies outside the table's range.
        char result = '-';  
        for (int i = 0; i < bytes.length; i++) {
        	// Byte arithmetic wraps: 0xB0 is -80 as a signed byte, and subtracting 0xA0 gives 16
        	// after the cast back. The caller's array is changed in place.
        	bytes[i] -= 0xA0;
        }
        int secPosValue = bytes[0] * 100 + bytes[1];  
        // secPosValueList has one more entry than firstLetter, so entries i and i+1 bound the
        // range for letter i; a value equal to or beyond the last entry gets no letter.
        for (int i = 0; i < 23; i++) {  
            if (secPosValue >= secPosValueList[i]  
                    && secPosValue < secPosValueList[i + 1]) {  
                result = firstLetter[i];  
                break;  
            }  
        }  
        return result;  
    }
    
}
