/*
 * Wraps an org.json JSONObject, either parsed from text or passed in, and offers typed lookups in
 * two forms. One form throws JSONException when a key is missing or can't be converted; the other
 * returns the caller's default instead. toMap flattens the top-level members into a String map.
 * Static helpers decode UTF-8 bytes and build a map from the whole object or a list of maps from
 * an array under a key, returning null when decoding or parsing fails. main is a standalone
 * harness that converts a file's "orders" array.
 */
package com.jalvotor.android.phone;

import com.logging.http.HttpLogger;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc JSON的工具类 。
 */
public class JsonUtil {
	private final static String TAG = "JsonUtil";
	JSONObject jsonObject = null;

	/**
	 * Parsing happens here, so malformed text fails at construction rather than on a later lookup.
	 */
	public JsonUtil(String json) throws JSONException {
		this.jsonObject = new JSONObject(json);
	}

	/**
	 * Keeps the caller's object by reference, so later lookups see any changes made to it
	 * elsewhere.
	 */
	public JsonUtil(JSONObject json) throws JSONException {
		this.jsonObject = json;
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		return this.jsonObject.getJSONArray(key);
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		return this.jsonObject.getJSONObject(key);
	}

	public String getString(String key) throws JSONException {
		return this.jsonObject.getString(key);
	}

	/**
	 * Any JSONException, whether from a missing key or a value the library can't convert, yields
	 * defaultvalue; e.g. getString("x", "") on {"y":1} returns "".
	 */
	public String getString(String key, String defaultvalue) {
		try {
			return this.jsonObject.getString(key);
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public int getInt(String key) throws JSONException {
		return this.jsonObject.getInt(key);
	}

	public int getInt(String key, int defaultvalue) {
		try {
			return this.jsonObject.getInt(key);
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public long getLong(String key) throws JSONException {
		return this.jsonObject.getLong(key);
	}

	public long getLong(String key, long defaultvalue) {
		try {
			return this.jsonObject.getLong(key);
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public boolean getBoolean(String key) throws JSONException {
		return this.jsonObject.getBoolean(key);
	}

	public boolean getBoolean(String key, boolean defaultvalue) {
		try {
			return this.jsonObject.getBoolean(key);
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public double getDouble(String key) throws JSONException {
		return this.jsonObject.getDouble(key);
	}

	public double getDouble(String key, double defaultvalue) {
		try {
			return this.jsonObject.getDouble(key);
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	/**
	 * Each top-level member becomes a String through String.valueOf, so numbers keep their decimal
	 * form and nested objects or arrays are stored as JSON text; e.g. {"a":1,"b":{"c":2}} gives
	 * a="1" and b="{\"c\":2}". A key whose lookup throws is skipped, and each stored pair is
	 * logged at debug level.
	 */
	public Map<String,String> toMap(){
		Map<String,String> map=new HashMap<String,String>();
		Iterator keys = this.jsonObject.keys();
		String key;
		String strValue;
		while(keys.hasNext())
		{
			key = (String)keys.next();
			// Reset for each key so a value from the previous key is never carried over.
			strValue="";
			try {
				Object obj = this.jsonObject.get(key);
				if(obj!=null){
					strValue = String.valueOf(obj);
				}
				if(strValue==null){
					continue;
				}
			}catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			com.jalvotor.android.reconstruct.util.AppLog.debug(TAG, "key="+key+"strValue="+strValue);
			map.put(key, strValue);
		}
		return map;
	}

	/**
	 * Joins the file's lines with no separator, parses the result, and prints how many objects its
	 * "orders" array holds.
	 */
	public static void main(String[] args) throws Exception{
		File file=new File("c:\\log.txt");
		BufferedReader reader=new BufferedReader(new FileReader(file));
		String line="";
		StringBuilder sb=new StringBuilder();
		try {
			while((line=reader.readLine())!=null){
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		JsonUtil json=new JsonUtil(sb.toString());
		JSONArray array=json.getJSONArray("orders");
		List<Map<String,String>> listmap=jsonArray_to_listmap(array);
		System.out.println(listmap.size());
	}

	/**
	 * Every element must be an object, and each member is read with getString. A JSONException
	 * stops the loop, is logged, and the maps built so far are returned; e.g. [{"a":1},5] yields a
	 * one-map list.
	 */
	public static List<Map<String,String>> jsonArray_to_listmap(JSONArray array){
		List<Map<String,String>> listmap=new ArrayList<Map<String,String>>();
		try {
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				Iterator keys = obj.keys();
				Map<String,String> map=new HashMap<String,String>();
				while(keys.hasNext()){
					String key=(String) keys.next();
					String value=obj.getString(key);
					map.put(key, value);
				}
				listmap.add(map);
			}
		} catch (JSONException e) {
			AppLog.error("jsonArray_to_listmap", e.getMessage());
		}
		return listmap;
	}

	/**
	 * Any failure makes the result null rather than an empty map, so callers must check for null.
	 */
	public static Map<String, String> jsonbytes2Map(byte[] bytes){
		return jsonbytes2Map(bytes,"");
	}
	public static Map<String, String> jsonbytes2Map(byte[] bytes, String successMsg){
		try {
			Map<String, String> json = parseByteToStr(bytes, successMsg);
			return json;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the text isn't JSON or the key is missing or not an array. An error inside
	 * the array instead gives a partial list from jsonArray_to_listmap.
	 */
	public static List<Map<String, String>> jsonbytes2Listmap(byte[] bytes, String key){
		try {
			String jsonStr = new String(bytes, "UTF-8");
			AppLog.debug("IXDEVO", jsonStr);
			JsonUtil jsons = new JsonUtil(jsonStr.toString());
			JSONArray array=jsons.getJSONArray(key);
			return jsonArray_to_listmap(array);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Logs the full decoded text only when HttpLogger is enabled, then flattens the object via
	 * toMap; exceptions propagate to jsonbytes2Map.
	 */
	private static Map<String, String> parseByteToStr(byte[] bytes,
													  String successMsg) throws Exception {
		String jsonStr = new String(bytes, "UTF-8");

		if (HttpLogger.isEnabled()) {
			HttpLogger.log(TAG, 2,
					"parseByteToStr() is called,error message ,json:" + jsonStr);

		}
		return new JsonUtil(jsonStr).toMap();
	}
}
