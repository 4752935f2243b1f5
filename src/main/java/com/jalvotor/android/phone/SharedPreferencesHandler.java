/*
 * Stores a set of strings in SharedPreferences as one string, with each element followed by "|",
 * and rebuilds the set by splitting on "|"; an element that contains "|" comes back as several.
 */
package com.jalvotor.android.phone;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesHandler {
	
	static final String regularEx = "|";
	
    /**
     * Fills a set only when values is null; a non-null set is returned unchanged. "a|b|" gives {a,
     * b}, because split drops the trailing empty string; a missing or empty value returns values
     * as passed.
     */
    public static Set<String> getStringSet(SharedPreferences sp, String key, Set<String> values)
    {
    	String saveStr = sp.getString(key, "");
    	if (saveStr != null && !saveStr.equals(""))
    	{
    		String[] arrayString = saveStr.split("\\|");// 分隔符"|"在正则中需转义
    		if (values == null)
    		{
    			values = new HashSet<String>();
    			for(String var : arrayString)
    			{
    				if (saveStr != null && !saveStr.equals(""))
    				{
    				    values.add(var);
    				}
    			}
    		} 
    	}
	    
	    return values;	
    }
    
    /**
     * A null or empty set writes nothing and leaves any earlier value in place. The caller must
     * still commit or apply the returned editor.
     */
    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor editor, String key, Set<String> values){
    	String saveStr = "";
    	if (values != null && !values.isEmpty())
    	{
    		Object[] objArray = values.toArray();
    		for(Object var : objArray) {
    			saveStr += var.toString();
    			saveStr += regularEx;
    		}
    		editor.putString(key, saveStr);
    	}
    	return editor;
    }
}
