/*
 * Parses JSON text with JSONTokener and checks whether the first value is an object or an array.
 * Each method reads one value and does not look at any text after it, so "[1,2] x" still parses as
 * an array.
 */
package com.jalvotor.android.reconstruct.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json工具类
 * 
 */
public class JsonUtils {

	/**
	 * 通用解析方法，动态解析对象.
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Object parse(String json) throws JSONException {
		JSONTokener jsonParser = new JSONTokener(json);
		// Returns a JSONObject, JSONArray, String, Boolean, Number or JSONObject.NULL; empty input
		// throws JSONException.
		return jsonParser.nextValue();
	}

	/**
	 * 解析json对象.
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject parseObject(String json) throws Exception{
		Object object = parse(json);
		if(object instanceof JSONObject){
			return (JSONObject)object;
		}else{
			throw new JSONException("not JSONObject");
		}
	}

	/**
	 * 解析json数组.
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray parseArray(String json) throws JSONException{
		Object object = parse(json);
		if(object instanceof JSONArray){
			return (JSONArray)object;
		}else{
			throw new JSONException("not JSONArray");
		}
	}

	/**
	 * 判断json是对象还是数组.
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static boolean isObject(String json) throws JSONException{
		Object object = parse(json);
		if(object instanceof JSONObject){
			return true;
		}else if(object instanceof JSONArray){
			return false;
		}else{
			// A scalar such as "42" is neither an object nor an array, so it throws.
			throw new JSONException("not JSONObject or JSONArray");
		}
	}
}
