/*
 * Turns JSON response text into the app's beans and lists, with one static parser per response
 * shape built on org.json and, in two places, Gson. Each parser wraps the text in a JSONObject,
 * reads arrays and fields through the lenient getString, getInt, getDouble, getJSONArray and
 * getJSONObject helpers near the end, and copies the values into newly created beans. Those
 * helpers turn a missing or mistyped field into "", -1 or null instead of throwing, so one bad
 * field seldom stops a parse. A failed parse returns null, an empty list or a partial list,
 * depending on the method. Several parsers also compute distances through MapUtil.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.MapUtil;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONBeanUtil {
	/**
	 * Shared Gson instance used only by parseError; phraseJsonByGson builds its own instance on
	 * each call instead.
	 */
	private static Gson mGson = new Gson();

	/**
	 * Log tag for the debug messages written by parseAddressList.
	 */
	private static String TAG = "JSONBeanUtil";

	/**
	 * @param str
	 *            parseCouponList:获取优惠券列表
	 * @return
	 * 
	 */
	public static CouponAllBean parseCouponList(String str) {

		// Any exception below ends in a null return. It is caught as Exception, so a null str or
		// another runtime error counts as well as bad JSON. Otherwise the bean carries the three
		// header fields, each "" when absent.
		CouponAllBean mCouponAllBean = null;
		try {
			mCouponAllBean = new CouponAllBean();
			JSONObject jsonObject = new JSONObject(str);
			mCouponAllBean.setServer_time(getString(jsonObject, "server_time"));
			mCouponAllBean.setCity_id(getString(jsonObject, "city_id"));
			mCouponAllBean.setMach_id(getString(jsonObject, "mach_id"));
			// When "coupons" is missing or is not an array, getJSONArray gives null and setCoupons
			// is never called. The caller then gets a non-null bean without a coupon list set.
			JSONArray jsonArray = getJSONArray(jsonObject, "coupons");
			if (jsonArray != null) {
				ArrayList<CouponBean> listCoupon = new ArrayList<CouponBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					// Entries whose status is exactly "4" are dropped. A missing status reads as
					// "" from getString, so such entries are kept, and because getString never
					// returns null this equals call cannot throw.
					if (!getString(jsonObj, "status").equals("4")) {
						CouponBean mCouponBean = new CouponBean();
						mCouponBean.setAdd_to_passbook(getString(jsonObj, "add_to_passbook"));
						mCouponBean.setDetail_bgimg(getString(jsonObj, "detail_bgimg"));
						mCouponBean.setCity_id(getString(jsonObj, "city_id"));
						mCouponBean.setCoupon_desc(getString(jsonObj, "coupon_desc"));
						mCouponBean.setStatus(getString(jsonObj, "status"));
						mCouponBean.setDetail_icon(getString(jsonObj, "detail_icon"));
						mCouponBean.setId(getString(jsonObj, "id"));
						mCouponBean.setList_bgimg(getString(jsonObj, "list_bgimg"));
						mCouponBean.setValidate(getString(jsonObj, "validate"));
						mCouponBean.setUse_count(getString(jsonObj, "use_count"));
						mCouponBean.setType(getString(jsonObj, "type"));
						mCouponBean.setTitle(getString(jsonObj, "title"));
						mCouponBean.setTdcode(getString(jsonObj, "tdcode"));
						mCouponBean.setContent_title(getString(jsonObj, "content_title"));
						mCouponBean.setContent_desc(getString(jsonObj, "content_desc"));
						mCouponBean.setMach_telphone(getString(jsonObj, "mach_telphone"));
						mCouponBean.setMach_id(getString(jsonObj, "mach_id"));
						mCouponBean.setList_icon(getString(jsonObj, "list_icon"));
						mCouponBean.setShow_flag(getString(jsonObj, "show_flag"));
						mCouponBean.setMach_count(getString(jsonObj, "mach_count"));
						mCouponBean.setMach_address(getString(jsonObj, "mach_address"));
						mCouponBean.setThird_part_logo(getString(jsonObj, "third_part_logo"));
						mCouponBean.setContent_pic(getString(jsonObj, "content_pic"));
						mCouponBean.setIs_td_code_url(getString(jsonObj, "is_td_code_url"));
						// x and y go through getDouble, so a missing or non-numeric coordinate
						// becomes -1 instead of failing the entry.
						mCouponBean.setX(getDouble(jsonObj, "x"));
						mCouponBean.setY(getDouble(jsonObj, "y"));
						mCouponBean.setSort(getString(jsonObj, "sort"));
						listCoupon.add(mCouponBean);
					}
				}
				mCouponAllBean.setCoupons(listCoupon);
			}
		} catch (Exception e) {
			// A bad element, for example a non-object item in the array, aborts the whole parse:
			// the partly built bean is discarded and null is returned.
			LogUtil.dLong(e.getMessage());
			mCouponAllBean = null;
		}
		return mCouponAllBean;
	}

	/**
	 * @param str
	 *            获取我的优惠券首页信息
	 * 
	 * @return
	 */
	public static CouponPageInitData parseCouponPageInfo(String str) {
		// The result is created before parsing because each section below adds straight into its
		// collections. The code relies on pageCoupons, adverts, rangeInfoList, categoryInfoList
		// and classItemList already existing on a new instance.
		CouponPageInitData couponPageInitData = new CouponPageInitData();
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		try {
			jsonObject = new JSONObject(str);
			// isNull is true both when "data" is absent and when it holds JSON null. In either
			// case the method returns null without reading further.
			if (jsonObject.isNull("data")) {
				return null;
			}
			// From here jsonObject points at the inner "data" object. Each section below is
			// optional: a missing or null key skips that section and leaves its list as created.
			jsonObject = getJSONObject(jsonObject, "data");
			// 添加首页优惠券
			if (!jsonObject.isNull("index_config")) {
				jsonArray = jsonObject.getJSONArray("index_config");
				for (int i = 0; i < jsonArray.length(); i++) {
					// PageCouponsInfo is an inner class, so it is created through the outer
					// couponPageInitData instance with the .new syntax. The JSON "value" field
					// becomes name and "img" becomes logoUrl.
					CouponPageInitData.PageCouponsInfo info = couponPageInitData.new PageCouponsInfo();
					info.key = getString(jsonArray.getJSONObject(i), "key");
					info.action = getString(jsonArray.getJSONObject(i), "action");
					info.name = getString(jsonArray.getJSONObject(i), "value");
					info.logoUrl = getString(jsonArray.getJSONObject(i), "img");
					couponPageInitData.pageCoupons.add(info);
				}
			}
			// 添加广告切换
			if (!jsonObject.isNull("index_ad")) {
				jsonArray = jsonObject.getJSONArray("index_ad");
				for (int i = 0; i < jsonArray.length(); i++) {
					CouponPageInitData.AdInfo info = couponPageInitData.new AdInfo();
					info.action = getString(jsonArray.getJSONObject(i), "action");
					info.imageUrl = getString(jsonArray.getJSONObject(i), "img");
					couponPageInitData.adverts.add(info);
				}
			}
			// 添加优惠券范围
			if (!jsonObject.isNull("range")) {
				jsonArray = jsonObject.getJSONArray("range");
				for (int i = 0; i < jsonArray.length(); i++) {
					CommonInfoClass rangeInfoClass = new CommonInfoClass();
					rangeInfoClass.name = getString(jsonArray.getJSONObject(i), "key");
					// getInt turns a missing or non-integer "value" into -1, so a range entry is
					// still added when its number cannot be read.
					rangeInfoClass.value = getInt(jsonArray.getJSONObject(i), "value");
					couponPageInitData.rangeInfoList.add(rangeInfoClass);
				}
			}
			// 添加优惠券分类
			if (!jsonObject.isNull("category")) {
				jsonArray = jsonObject.getJSONArray("category");
				for (int i = 0; i < jsonArray.length(); i++) {
					CommonInfoClass categoryInfoClass = new CommonInfoClass();
					categoryInfoClass.name = getString(jsonArray.getJSONObject(i), "key");
					categoryInfoClass.value = getInt(jsonArray.getJSONObject(i), "value");
					couponPageInitData.categoryInfoList.add(categoryInfoClass);
				}
			}
			// 添加商户类型分类
			if (!jsonObject.isNull("item")) {
				jsonArray = jsonObject.getJSONArray("item");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each "item" entry becomes a ClassItem that holds its own key and value plus
					// an optional nested "small" array of sub-entries. Without a "small" key its
					// classSmallList stays as the ClassItem created it.
					CouponPageInitData.ClassItem classItem = couponPageInitData.new ClassItem();
					classItem.className = getString(jsonArray.getJSONObject(i), "key");
					classItem.classValue = getInt(jsonArray.getJSONObject(i), "value");
					if (!jsonArray.getJSONObject(i).isNull("small")) {
						JSONArray smallJsonArray = jsonArray.getJSONObject(i).getJSONArray("small");
						for (int j = 0; j < smallJsonArray.length(); j++) {
							CommonInfoClass smallClass = new CommonInfoClass();
							smallClass.name = getString(smallJsonArray.getJSONObject(j), "key");
							smallClass.value = getInt(smallJsonArray.getJSONObject(j), "value");
							classItem.classSmallList.add(smallClass);
						}
					}
					couponPageInitData.classItemList.add(classItem);
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, such as text that is not JSON or an array element
			// of the wrong type. The whole result is then dropped and null is returned.
			couponPageInitData = null;
			LogUtil.dLong(e.getMessage());
		}
		return couponPageInitData;
	}

	/**
	 * @param str
	 *            获取我的APP优惠券商家列表
	 * @param machId
	 * @return
	 * 
	 */
	public static ArrayList<CouponBean> parseAppCouponList(String str, String machId) {
		// list stays null only when a JSONException occurs. A missing "data" array still gives an
		// empty, non-null list.
		ArrayList<CouponBean> list = null;
		try {
			CouponAllBean mCouponAllBean = new CouponAllBean();
			JSONObject obj = new JSONObject(str);
			JSONArray jsonArray = getJSONArray(obj, "data");
			list = new ArrayList<CouponBean>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CouponBean mCouponBean = new CouponBean();
					mCouponBean.setStatus(getString(jsonObj, "status"));
					mCouponBean.setType(getString(jsonObj, "type"));
					mCouponBean.setId(getString(jsonObj, "type"));
					mCouponBean.setTitle(getString(jsonObj, "title"));
					mCouponBean.setCoupon_desc(getString(jsonObj, "desc"));
					mCouponBean.setList_bgimg(getString(jsonObj, "list_bgimg"));
					mCouponBean.setList_icon(getString(jsonObj, "list_icon"));
					mCouponBean.setDetail_bgimg(getString(jsonObj, "detail_bgimg"));
					mCouponBean.setDetail_icon(getString(jsonObj, "detail_icon"));
					mCouponBean.setContent_pic(getString(jsonObj, "content_pic"));
					mCouponBean.setContent_title(getString(jsonObj, "content_title"));
					mCouponBean.setContent_desc(getString(jsonObj, "content_desc"));
					mCouponBean.setThird_part_logo(getString(jsonObj, "third_part_logo"));
					mCouponBean.setValidate(getString(jsonObj, "validate"));
					mCouponBean.setShow_flag(getString(jsonObj, "show_flag"));
					mCouponBean.setUse_count(getString(jsonObj, "use_count"));
					mCouponBean.setMach_address(getString(jsonObj, "mach_address"));
					mCouponBean.setMach_telphone(getString(jsonObj, "mach_telphone"));
					mCouponBean.setMach_count(getString(jsonObj, "mach_count"));
					mCouponBean.setTdcode(getString(jsonObj, "tdcode"));
					mCouponBean.setAdd_to_passbook(getString(jsonObj, "add_to_passbook"));
					mCouponBean.setValidate(getString(jsonObj, "validate"));
					mCouponBean.setSort(getString(jsonObj, "sort"));
					mCouponBean.setX(getDouble(jsonObj, "x"));
					mCouponBean.setY(getDouble(jsonObj, "y"));
					// A non-null machId is written onto every coupon, because mach_id is not read
					// from the entries here. With a null machId the bean keeps whatever CouponBean
					// starts with.
					if (machId != null) {
						mCouponBean.setMach_id(machId);
					}
					list.add(mCouponBean);
				}
			}
		} catch (JSONException e) {
			// Any JSONException, such as an array element that is not an object, discards the
			// coupons collected so far and returns null.
			LogUtil.dLong(e.getMessage());
			list = null;
		}
		return list;
	}

	/**
	 * @param str
	 *            parseMachList: 获取优惠券商家列表
	 * @param context
	 * @return
	 * 
	 */
	public static CityMachBean parseMachList(String str, Context context) {
		// A parse failure returns null. A missing "machs" array returns the bean with only its
		// header fields set.
		CityMachBean mCityMachBean = null;
		try {
			mCityMachBean = new CityMachBean();
			JSONObject jsonObject = new JSONObject(str);
			mCityMachBean.setCity_id(getString(jsonObject, "city_id"));
			mCityMachBean.setNotify_msg(getString(jsonObject, "notify_msg"));
			mCityMachBean.setMach_id(getString(jsonObject, "mach_id"));
			JSONArray jsonArray = getJSONArray(jsonObject, "machs");
			if (jsonArray != null) {
				// Two lists fix the display order: entries whose src is "0" go into list, all
				// others into listSrc, and listSrc is appended afterwards. For src values 1, 0, 2,
				// 0 in that order, the result holds the second, fourth, first and third entries.
				ArrayList<OtherMachBean> list = new ArrayList<OtherMachBean>();
				ArrayList<OtherMachBean> listSrc = new ArrayList<OtherMachBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					OtherMachBean mOtherMachBean = new OtherMachBean();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					mOtherMachBean.setAdd_count(getString(jsonObj, "add_count"));
					mOtherMachBean.setMach_desc(getString(jsonObj, "mach_desc"));
					mOtherMachBean.setId(getString(jsonObj, "id"));
					mOtherMachBean.setLogo(getString(jsonObj, "logo"));
					mOtherMachBean.setMach_name(getString(jsonObj, "mach_name"));
					mOtherMachBean.setX(getDouble(jsonObj, "x"));
					mOtherMachBean.setY(getDouble(jsonObj, "y"));
					mOtherMachBean.setSrc(getString(jsonObj, "src"));
					mOtherMachBean.setTelephone(getString(jsonObj, "telephone"));
					mOtherMachBean.setAddress(getString(jsonObj, "mach_address"));
					// Distance runs from the device location that LeshuaLocationManager holds for
					// this context to the merchant. The call passes the two y values as its first
					// and second arguments and the two x values as its third and fourth. A missing
					// merchant coordinate enters the call as -1.
					mOtherMachBean.setDistance(MapUtil.getDistanceFromBaiduLocal(LeshuaLocationManager.getY(context),
							mOtherMachBean.getY(), LeshuaLocationManager.getX(context), mOtherMachBean.getX()));
					if (mOtherMachBean.getSrc().equals("0")) {
						list.add(mOtherMachBean);
					} else {
						listSrc.add(mOtherMachBean);
					}
				}
				list.addAll(listSrc);

				mCityMachBean.setMachs(list);
			}
		} catch (Exception e) {
			// Because Exception is caught, a failure in the location lookup or the distance call
			// also yields null, not only bad JSON.
			LogUtil.dLong(e.getMessage());
			mCityMachBean = null;
		}
		return mCityMachBean;
	}

	/**
	 * 获取快速提额状态
	 * 
	 * @param response
	 * @return 0默认 没用提额 1 提额中 2提额完成
	 */
	public static int parseDepositStatus(String response) {
		// The default 0 survives only when the text cannot be parsed. A parsed object without a
		// numeric "status" yields -1 from getInt.
		int status = 0;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject != null) {
				if (!jsonObject.isNull("status")) {
				}
				status = getInt(jsonObject, "status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * @param str
	 *            parseCityList:城市信息列表
	 * @return
	 */
	public static CitysBean parseCityList(String str) {
		CitysBean mCitysBean = null;
		try {
			mCitysBean = new CitysBean();
			JSONObject jsonObject = new JSONObject(str);
			// A missing "citys" array still returns a non-null bean whose setCitys was never
			// called. Any exception returns null.
			JSONArray jsonArray = getJSONArray(jsonObject, "citys");
			if (jsonArray != null) {
				ArrayList<CityBean> list = new ArrayList<CityBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					CityBean mCityBean = new CityBean();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					mCityBean.setId(getString(jsonObj, "id"));
					mCityBean.setAbbr(getString(jsonObj, "abbr"));
					mCityBean.setName(getString(jsonObj, "name"));
					list.add(mCityBean);
				}
				mCitysBean.setCitys(list);
			}
		} catch (Exception e) {
			LogUtil.dLong(e.getMessage());
			mCitysBean = null;
		}
		return mCitysBean;
	}

	/**
	 * @param str
	 *            获取当前城市
	 * @return
	 * 
	 */
	public static MapAddressBean parseCourrentCityName(String str) {
		MapAddressBean mapAddressBean = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Walks result, then addressComponent. JSONObject.getJSONObject throws when either
			// level is missing or is not an object, and the catch then returns null. The city name
			// itself falls back to "" through getString.
			JSONObject Obj = jsonObject.getJSONObject("result").getJSONObject("addressComponent");
			if (Obj != null) {
				mapAddressBean = new MapAddressBean();
				mapAddressBean.setName(getString(Obj, "city"));
			} else {
				mapAddressBean = null;
			}
		} catch (Exception e) {
			LogUtil.dLong(e.getMessage());
			mapAddressBean = null;
		}
		return mapAddressBean;
	}

	/**
	 * Returns the "question" string. It returns null when the text is not JSON or the key is
	 * missing, because JSONObject.getString throws in that case and the catch maps the exception
	 * to null.
	 */
	public static String parseCardQusetion(String data) {

		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			result = jsonObject.getString("question");
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * @param str
	 *            获取商家详情
	 * @param machIds
	 * @return
	 * 
	 */
	public static Map<String, MachBean> parseMachList(String str, ArrayList<String> machIds) {
		// Each id in machIds that is reached gets a key in the map, with a null value when
		// mach_info has no object for it or that object is empty. A missing "mach_info" leaves the
		// map empty. An exception partway keeps the entries already put, and a duplicate id writes
		// the same key again.
		Map<String, MachBean> machs = new HashMap<String, MachBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonObj = getJSONObject(jsonObject, "mach_info");
			if (jsonObj != null) {
				for (int i = 0; i < machIds.size(); i++) {
					JSONObject object = getJSONObject(jsonObj, machIds.get(i));
					// The length check treats an empty object {} the same as a missing one, so
					// both map to null.
					if (object != null && object.length() != 0) {
						MachBean mMachBean = new MachBean();
						mMachBean.setAddress(getString(object, "address"));
						mMachBean.setCity_id(getString(object, "city_id"));
						mMachBean.setLogo(getString(object, "logo"));
						mMachBean.setMach_count(getString(object, "mach_count"));
						mMachBean.setMach_desc(getString(object, "mach_desc"));
						mMachBean.setMach_id(getString(object, "mach_id"));
						mMachBean.setMach_name(getString(object, "mach_name"));
						mMachBean.setX(getDouble(object, "x"));
						mMachBean.setY(getDouble(object, "y"));
						mMachBean.setTelphone(getString(object, "telephone"));
						machs.put(machIds.get(i), mMachBean);
					} else {
						machs.put(machIds.get(i), null);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.dLong(e.getMessage());
		}
		return machs;
	}

	/**
	 * @param str
	 *            获取错误json信息
	 * @return
	 */
	public static BaseBean parseError(String str) {
		try {
			// Gson maps matching JSON field names onto BaseBean. If the text is malformed, the
			// catch returns a fresh default BaseBean instead of passing the exception on.
			BaseBean baseBean = mGson.fromJson(str, BaseBean.class);
			return baseBean;
		} catch (Exception e) {
			BaseBean baseBean = new BaseBean();
			return baseBean;
		}
	}

	/**
	 * @param str
	 *            获取商家id集合
	 * @return
	 */
	public static String[] parseMachIds(String str) {
		String[] array = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = getJSONArray(jsonObject, "data");
			// When "data" is missing, jsonArray is null and length() throws a
			// NullPointerException, which the catch turns into a null return. An empty array
			// yields a zero-length array.
			array = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				array[i] = jsonArray.getString(i);
			}
		} catch (Exception e) {
			LogUtil.dLong(e.getMessage());
			array = null;
		}
		return array;
	}

	public static ArrayList<OtherMachBean> parseMachShopList(String json, double correctLongitude,
			double correctLatitude) {
		// The returned list is never null. A failure partway keeps the beans added before it, and
		// the remaining entries are lost.
		ArrayList<OtherMachBean> mLisetShopBeans = new ArrayList<OtherMachBean>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = getJSONArray(object, "data");
			for (int i = 0; i < array.length(); i++) {
				OtherMachBean mOtherMachBean = new OtherMachBean();
				mOtherMachBean.setId(getString(array.getJSONObject(i), "id"));
				// x and y are read as strings and parsed with Double.parseDouble. A missing
				// coordinate ("" from getString) throws NumberFormatException, which ends the loop
				// at this entry through the outer catch.
				mOtherMachBean.setX(Double.parseDouble(getString(array.getJSONObject(i), "x")));
				mOtherMachBean.setY(Double.parseDouble(getString(array.getJSONObject(i), "y")));
				// The count is read from the key "mach_cout" through getInt and is -1 when that
				// key is absent.
				mOtherMachBean.setMach_count(getInt(array.getJSONObject(i), "mach_cout"));
				mOtherMachBean.setMach_desc(getString(array.getJSONObject(i), "desc"));
				mOtherMachBean.setMach_name(getString(array.getJSONObject(i), "name"));
				mOtherMachBean.setAddress(getString(array.getJSONObject(i), "address"));
				mOtherMachBean.setTelephone(getString(array.getJSONObject(i), "telphone"));
				mOtherMachBean.setCity_id(getString(array.getJSONObject(i), "city_id"));
				mOtherMachBean.setLogo(getString(array.getJSONObject(i), "logo"));
				mOtherMachBean.setAdd_count(getString(array.getJSONObject(i), "add_count"));
				// When both coordinates are exactly 0, this is taken to mean no position. The
				// distance is then set to 0 instead of being measured from the origin.
				if (correctLongitude == 0 && correctLatitude == 0) {
					mOtherMachBean.setDistance(0);
				} else {
					mOtherMachBean.setDistance(MapUtil.getDistanceFromBaiduLocal(correctLatitude,
							mOtherMachBean.getY(), correctLongitude, mOtherMachBean.getX()));
				}
				mLisetShopBeans.add(mOtherMachBean);
			}

		} catch (Exception e) {
			LogUtil.dLong(e.getMessage());
		}
		return mLisetShopBeans;
	}

	/**
	 * @param str
	 *            获取商家未使用优惠券数量
	 * @return
	 */
	public static int paserCardCouponsCounts(String str) {
		String status = null;
		int count = 0;
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray array = getJSONArray(jsonObject, "data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					status = getString(array.getJSONObject(i), "status");
					// Counts entries whose status is exactly "1"; for statuses "1", "3", "1" the
					// result is 2. Missing statuses read as "" and fail the empty check. A
					// JSONException partway through returns the count reached so far.
					if (status != null && !status.equals("")) {
						if (status.equals("1")) {
							count++;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 已经绑定的银行卡
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<BindBankCardBean> parseBindBnakCard(String json) {
		// Returns an empty list when "cards" is missing, and the cards read before a failing
		// element when one fails. The JSON key "card_id" is stored in card_num.
		ArrayList<BindBankCardBean> beans = new ArrayList<BindBankCardBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "cards");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					BindBankCardBean mBindBankCardBean = new BindBankCardBean();
					mBindBankCardBean.card_num = getString(array.getJSONObject(i), "card_id");
					mBindBankCardBean.id = getString(array.getJSONObject(i), "id");
					mBindBankCardBean.state = getString(array.getJSONObject(i), "state");
					beans.add(mBindBankCardBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 设备绑定
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<BindDeviceBean> parseBindDevice(String json) {
		// Same pattern as parseBindBnakCard, over the "devices" array: empty list when it is
		// absent, partial list on a JSONException.
		ArrayList<BindDeviceBean> beans = new ArrayList<BindDeviceBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "devices");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					BindDeviceBean mBindDeviceBean = new BindDeviceBean();
					mBindDeviceBean.device_id = getString(array.getJSONObject(i), "device_id");
					mBindDeviceBean.device_type = getString(array.getJSONObject(i), "device_type");
					mBindDeviceBean.state = getString(array.getJSONObject(i), "state");
					beans.add(mBindDeviceBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 获取账户余额
	 * 
	 * @param json
	 * @return
	 */
	public static String parseRemaining(String json) {
		// Returns "" when the text parses but has no "account_balance". It returns null only when
		// the text itself is not valid JSON.
		String remaining = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			remaining = getString(jsonObject, "account_balance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remaining;
	}

	/**
	 * 解析订单查询
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<ProgressItemBean> parseOrderTrackList(String json) {
		ArrayList<ProgressItemBean> beans = new ArrayList<ProgressItemBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					ProgressItemBean mProgressItemBean = new ProgressItemBean();
					JSONObject object = array.getJSONObject(i);
					mProgressItemBean.name = getString(object, "status_name");
					mProgressItemBean.remark = getString(object, "status_marks");
					// complete is true only when status_img is the integer 1. A missing or
					// non-numeric value gives -1 from getInt, and so false.
					mProgressItemBean.complete = (getInt(object, "status_img") == 1 ? true : false);
					mProgressItemBean.time = getString(object, "status_time");
					beans.add(mProgressItemBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 多菜单列表（商户订单）
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<OrderGoodsBean> parseOrderGoodsList(String json) {
		ArrayList<OrderGoodsBean> beans = new ArrayList<OrderGoodsBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "comm_list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					OrderGoodsBean mOrderGoodsBean = new OrderGoodsBean();
					JSONObject object = array.getJSONObject(i);
					mOrderGoodsBean.comm_name = getString(object, "comm_name");
					mOrderGoodsBean.comm_id = getString(object, "comm_id");
					// comm_num and comm_price fall back to -1 when absent, so an incomplete entry
					// is still added with negative values.
					mOrderGoodsBean.comm_num = getInt(object, "comm_num");
					mOrderGoodsBean.comm_price = getDouble(object, "comm_price");
					beans.add(mOrderGoodsBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 解析订单列表（商户订单）
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<GoodsOrderBean> parseGoodsOrderList(String json) {
		ArrayList<GoodsOrderBean> beans = new ArrayList<GoodsOrderBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					GoodsOrderBean mGoodsOrderBean = new GoodsOrderBean();
					JSONObject object = array.getJSONObject(i);
					mGoodsOrderBean.shop_name = getString(object, "shop_name");
					mGoodsOrderBean.shop_img = getString(object, "shop_img");
					mGoodsOrderBean.merchant_uid = getString(object, "merchant_uid");
					mGoodsOrderBean.create_time = getString(object, "create_time");
					mGoodsOrderBean.pay_amount = getDouble(object, "pay_amount");
					// deal_state and consume_way are ints and pay_amount is a double, each -1 when
					// missing. Only a JSONException stops the loop, and the orders read before it
					// are returned.
					mGoodsOrderBean.deal_state = getInt(object, "deal_state");
					mGoodsOrderBean.deal_id = getString(object, "deal_id");
					mGoodsOrderBean.is_credit = getString(object, "is_credit");
					mGoodsOrderBean.consume_way = getInt(object, "consume_way");
					beans.add(mGoodsOrderBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 解析我的评价（商户订单）
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<CommentInfo> parseCommentsList(String json) {
		ArrayList<CommentInfo> beans = new ArrayList<CommentInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					CommentInfo mCommentInfo = new CommentInfo();
					JSONObject object = array.getJSONObject(i);
					// The rating credit_credit is read as an int and is -1 when missing or
					// non-numeric.
					mCommentInfo.credit_credit = getInt(object, "credit_credit");
					mCommentInfo.credit_uin = getString(object, "credit_uin");
					mCommentInfo.credit_content = getString(object, "credit_content");
					mCommentInfo.credit_date = getString(object, "credit_date");
					beans.add(mCommentInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 解析商品列表（商户详情）
	 * 
	 * @param json
	 *            商品json
	 * @param machId
	 * @param path
	 *            图片地址前缀
	 * @return
	 */
	public static ArrayList<GoodsInfo> parseProductList(String json, String machId, String path) {
		ArrayList<GoodsInfo> beans = new ArrayList<GoodsInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					GoodsInfo mGoodsInfo = new GoodsInfo();
					// getString never returns null, so trim() cannot throw here. comm_img is a
					// comma-separated list of image names, and only the first one becomes the
					// logo, prefixed by path. For "a.jpg,b.jpg" with path "P/" the logo is
					// "P/a.jpg". An empty comm_img splits into one empty string, which gives a
					// logo equal to path.
					String comm_img = getString(array.getJSONObject(i), "comm_img").trim();

					String[] strs = comm_img.toString().split(",");
					if (strs != null && strs.length > 0) {
						mGoodsInfo.logo = path + strs[0];
					}
					// The full comma-separated string is kept, so every image name stays available
					// besides the logo.
					mGoodsInfo.comm_img = comm_img;
					mGoodsInfo.comm_desc = getString(array.getJSONObject(i), "comm_desc");
					mGoodsInfo.comm_name = getString(array.getJSONObject(i), "comm_name");
					mGoodsInfo.sales = getInt(array.getJSONObject(i), "comm_sales");
					mGoodsInfo.comm_price = getDouble(array.getJSONObject(i), "comm_price");
					mGoodsInfo.comm_id = getString(array.getJSONObject(i), "comm_id");
					mGoodsInfo.comm_type_id = getString(array.getJSONObject(i), "comm_type_id");
					mGoodsInfo.comm_pro_num = getInt(array.getJSONObject(i), "comm_pro_num");
					beans.add(mGoodsInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Same as the three-argument overload, except that the logo is the bare first image name with
	 * no path prefix.
	 */
	public static ArrayList<GoodsInfo> parseProductList(String json) {
		ArrayList<GoodsInfo> beans = new ArrayList<GoodsInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					GoodsInfo mGoodsInfo = new GoodsInfo();
					mGoodsInfo.comm_img = getString(array.getJSONObject(i), "comm_img").trim();
					String[] strs = mGoodsInfo.comm_img.toString().split(",");
					if (strs != null && strs.length > 0) {
						mGoodsInfo.logo = strs[0];
					}
					mGoodsInfo.comm_desc = getString(array.getJSONObject(i), "comm_desc");
					mGoodsInfo.comm_name = getString(array.getJSONObject(i), "comm_name");
					mGoodsInfo.sales = getInt(array.getJSONObject(i), "comm_sales");
					mGoodsInfo.comm_price = getDouble(array.getJSONObject(i), "comm_price");
					mGoodsInfo.comm_id = getString(array.getJSONObject(i), "comm_id");
					mGoodsInfo.comm_type_id = getString(array.getJSONObject(i), "comm_type_id");
					mGoodsInfo.comm_pro_num = getInt(array.getJSONObject(i), "comm_pro_num");
					beans.add(mGoodsInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 解析商品分类（菜单）
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<MerchantGoodsSortStringBean> parseProductSortList(String json) {
		ArrayList<MerchantGoodsSortStringBean> beans = new ArrayList<MerchantGoodsSortStringBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The JSON key "FTypeDes" feeds sortName, while FId is copied under its own name.
			JSONArray array = getJSONArray(jsonObject, "commTypeList");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					MerchantGoodsSortStringBean mMerchantGoodsSortStringBean = new MerchantGoodsSortStringBean();
					mMerchantGoodsSortStringBean.FId = getString(array.getJSONObject(i), "FId");
					mMerchantGoodsSortStringBean.sortName = getString(array.getJSONObject(i), "FTypeDes");
					beans.add(mMerchantGoodsSortStringBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 解析商家广告
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<AdvertisingBean> parseMerchantAdvertisingList(String json) {
		ArrayList<AdvertisingBean> beans = new ArrayList<AdvertisingBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Reads the same three fields as parseAdvertisingList, but from the "advList" array
			// instead of "list".
			JSONArray array = getJSONArray(jsonObject, "advList");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					AdvertisingBean advertisingBean = new AdvertisingBean();
					advertisingBean.adv_id = getString(array.getJSONObject(i), "adv_id");
					advertisingBean.adv_img = getString(array.getJSONObject(i), "adv_img");
					advertisingBean.adv_detail_url = getString(array.getJSONObject(i), "adv_detail_url");
					beans.add(advertisingBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 首页轮播图
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<AdvertisingBean> parseAdvertisingList(String json) {
		ArrayList<AdvertisingBean> beans = new ArrayList<AdvertisingBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					AdvertisingBean advertisingBean = new AdvertisingBean();
					advertisingBean.adv_id = getString(array.getJSONObject(i), "adv_id");
					advertisingBean.adv_img = getString(array.getJSONObject(i), "adv_img");
					advertisingBean.adv_detail_url = getString(array.getJSONObject(i), "adv_detail_url");
					beans.add(advertisingBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 获取收货地址
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<DeliveryAddressBean> parseAddressList(String json) {
		ArrayList<DeliveryAddressBean> beans = new ArrayList<DeliveryAddressBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "addrs");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					DeliveryAddressBean deliveryAddressBean = new DeliveryAddressBean();
					deliveryAddressBean.streetAddr = getString(array.getJSONObject(i), "addr");
					deliveryAddressBean.city = getString(array.getJSONObject(i), "city");
					// default_flag is read as a string and parsed with Integer.valueOf, so a
					// missing flag ("") throws NumberFormatException. The catch(Exception) below
					// then returns only the addresses read before that entry. Only a flag equal to
					// 1 marks the default address.
					deliveryAddressBean.isDefault = Integer.valueOf(getString(array.getJSONObject(i), "default_flag"))
							.intValue() == 1;
					deliveryAddressBean.id = getString(array.getJSONObject(i), "id");
					deliveryAddressBean.province = getString(array.getJSONObject(i), "province");
					deliveryAddressBean.phone = getString(array.getJSONObject(i), "receiver_mobile");
					deliveryAddressBean.name = getString(array.getJSONObject(i), "receiver_name");
					beans.add(deliveryAddressBean);
				}
			}
			// Logs how many addresses were parsed. The log is skipped when an exception jumps to
			// the catch first.
			AppLog.debug(TAG, "addrs size=" + beans.size());
		} catch (Exception e) {
			AppLog.debug(TAG, "exception thrown");
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 附近商家列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<NearbyShopBean> parseLeposMerchantList(String json) {
		// Keeps the server-supplied shop_distance as it is; the two overloads below compute the
		// distance on the device instead.
		ArrayList<NearbyShopBean> beans = new ArrayList<NearbyShopBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					NearbyShopBean bean = new NearbyShopBean();
					JSONObject tmpObject = array.getJSONObject(i);
					bean.latitude = getDouble(tmpObject, "shop_lat");
					bean.longitude = getDouble(tmpObject, "shop_lon");
					bean.merchant_id = getString(tmpObject, "merchant_id");
					bean.merchant_uid = getString(tmpObject, "merchant_uid");
					bean.shop_level = getInt(tmpObject, "shop_level");
					bean.shop_img = getString(tmpObject, "shop_img");
					bean.shop_door_img = getString(tmpObject, "shop_door_img");
					bean.shop_distance = getDouble(tmpObject, "shop_distance");
					bean.shop_name = getString(tmpObject, "shop_name");
					bean.shop_type = getString(tmpObject, "shop_type");
					bean.shop_cre_num = getInt(tmpObject, "shop_cre_num");
					bean.adv_url = getString(tmpObject, "adv_url");
					// A shop counts as an advertising merchant whenever adv_url is non-empty.
					bean.isAdvMerchant = !TextUtils.isEmpty(bean.adv_url);
					try {
						String tmp = getString(tmpObject, "shop_favorite");
						// The favorite flag is true only for the string "1". An empty or missing
						// value gives false.
						if (TextUtils.isEmpty(tmp)) {
							bean.isCollect = false;
						} else {
							bean.isCollect = tmp.equals("1") ? true : false;
						}
					} catch (Exception e) {
						bean.isCollect = false;
					}
					beans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 搜索附近商家
	 * 
	 * @param json
	 * @param userLatitude
	 * @param userLongitude
	 * @param path
	 * @param bigPath
	 * @return
	 */
	public static ArrayList<NearbyShopBean> parseLeposMerchantList(String json, double userLatitude,
			double userLongitude, String path, String bigPath) {
		ArrayList<NearbyShopBean> beans = new ArrayList<NearbyShopBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					NearbyShopBean bean = new NearbyShopBean();
					JSONObject tmpObject = array.getJSONObject(i);
					bean.latitude = getDouble(tmpObject, "shop_lat");
					bean.merchant_id = getString(tmpObject, "merchant_id");
					bean.merchant_uid = getString(tmpObject, "merchant_uid");
					bean.shop_level = getInt(tmpObject, "shop_level");
					bean.adv_url = getString(tmpObject, "adv_url");
					bean.isAdvMerchant = !TextUtils.isEmpty(bean.adv_url);
					// Advertising merchants keep shop_img and shop_door_img as sent, while other
					// shops get path and bigPath prepended. For shop_img "s.jpg" and path "P/", a
					// regular shop gets "P/s.jpg".
					if (bean.isAdvMerchant) {
						bean.shop_img = getString(tmpObject, "shop_img");
						bean.shop_door_img = getString(tmpObject, "shop_door_img");
					} else {
						bean.shop_img = path + getString(tmpObject, "shop_img");
						bean.shop_door_img = bigPath + getString(tmpObject, "shop_door_img");
					}
					bean.longitude = getDouble(tmpObject, "shop_lon");
					bean.shop_name = getString(tmpObject, "shop_name");
					bean.shop_type = getString(tmpObject, "shop_type");
					bean.shop_cre_num = getInt(tmpObject, "shop_cre_num");
					// Distance is measured from the user's position to the shop with MapUtil. A
					// missing shop_lat or shop_lon enters the call as -1.
					bean.shop_distance = MapUtil.getDistanceFromBaiduLocal(userLatitude, bean.latitude, userLongitude,
							bean.longitude);
					try {
						String tmp = getString(tmpObject, "shop_favorite");
						if (TextUtils.isEmpty(tmp)) {
							bean.isCollect = false;
						} else {
							bean.isCollect = tmp.equals("1") ? true : false;
						}
					} catch (Exception e) {
						bean.isCollect = false;
					}
					beans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Same as the five-argument overload, but image names are kept without any prefix whatever
	 * adv_url holds.
	 */
	public static ArrayList<NearbyShopBean> parseLeposMerchantList(String json, double userLatitude,
			double userLongitude) {
		ArrayList<NearbyShopBean> beans = new ArrayList<NearbyShopBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					NearbyShopBean bean = new NearbyShopBean();
					JSONObject tmpObject = array.getJSONObject(i);
					bean.latitude = getDouble(tmpObject, "shop_lat");
					bean.merchant_id = getString(tmpObject, "merchant_id");
					bean.merchant_uid = getString(tmpObject, "merchant_uid");
					bean.shop_level = getInt(tmpObject, "shop_level");
					bean.shop_img = getString(tmpObject, "shop_img");
					bean.shop_door_img = getString(tmpObject, "shop_door_img");
					bean.longitude = getDouble(tmpObject, "shop_lon");
					bean.shop_name = getString(tmpObject, "shop_name");
					bean.shop_type = getString(tmpObject, "shop_type");
					bean.shop_cre_num = getInt(tmpObject, "shop_cre_num");
					bean.adv_url = getString(tmpObject, "adv_url");
					bean.shop_distance = MapUtil.getDistanceFromBaiduLocal(userLatitude, bean.latitude, userLongitude,
							bean.longitude);
					bean.isAdvMerchant = !TextUtils.isEmpty(bean.adv_url);
					try {
						String tmp = getString(tmpObject, "shop_favorite");
						if (TextUtils.isEmpty(tmp)) {
							bean.isCollect = false;
						} else {
							bean.isCollect = tmp.equals("1") ? true : false;
						}
					} catch (Exception e) {
						bean.isCollect = false;
					}
					beans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public static ArrayList<NearbyShopBean> parseHuiBaoProvidersList(String json, double userLatitude,
			double userLongitude) {
		ArrayList<NearbyShopBean> beans = new ArrayList<NearbyShopBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "query_result");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					NearbyShopBean bean = new NearbyShopBean();
					JSONObject tmpObject = array.getJSONObject(i);
					JSONArray adArray = getJSONArray(tmpObject, "ad_list");
					// Entries whose "ad_list" is missing or empty are skipped with continue before
					// any other field is read, so only providers with at least one ad are
					// returned.
					if (adArray == null || adArray.length() < 1) {
						continue;
					}
					bean.huiBaoProvidersAdsList = new ArrayList<HuiBaoProvidersAdsBean>();
					for (int j = 0; j < adArray.length(); j++) {
						HuiBaoProvidersAdsBean adsBean = new HuiBaoProvidersAdsBean();
						JSONObject adObject = adArray.getJSONObject(j);
						adsBean.ad_text = getString(adObject, "ad_text");
						adsBean.ad_from = getInt(adObject, "ad_from");
						adsBean.ad_pic = getString(adObject, "ad_pic");
						adsBean.ad_url = getString(adObject, "ad_url");
						// ad_up is true when the JSON value is 0. A missing value gives -1 from
						// getInt, and therefore false.
						adsBean.ad_up = getInt(adObject, "ad_up") == 0 ? true : false;
						bean.huiBaoProvidersAdsList.add(adsBean);
					}
					bean.latitude = getDouble(tmpObject, "latitude");
					bean.longitude = getDouble(tmpObject, "longitude");
					bean.merchant_id = getString(tmpObject, "merchant_id");
					bean.merchant_uid = getString(tmpObject, "merchant_uid");
					// Fixed values mark each entry as this provider kind: level 4, a constant type
					// label, the advertising and provider flags set, and never a favorite.
					bean.shop_level = 4;
					bean.shop_img = getString(tmpObject, "img");
					bean.shop_door_img = getString(tmpObject, "small_img");
					bean.shop_name = getString(tmpObject, "shop_name");
					bean.shop_type = "商惠宝";
					bean.shop_distance = MapUtil.getDistanceFromBaiduLocal(userLatitude, bean.latitude, userLongitude,
							bean.longitude);
					bean.isAdvMerchant = true;
					bean.isHuiBaoProviders = true;
					bean.isCollect = false;
					bean.address = getString(tmpObject, "address");
					bean.phone = getString(tmpObject, "phone");
					beans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Reads only the first element of "query_result" and returns its ads; any further elements are
	 * ignored. An empty or missing array gives an empty list.
	 */
	public static ArrayList<HuiBaoProvidersAdsBean> parseHuiBaoProvidersAdsList(String json) {
		ArrayList<HuiBaoProvidersAdsBean> beans = new ArrayList<HuiBaoProvidersAdsBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = getJSONArray(jsonObject, "query_result");
			if (array != null && array.length() > 0) {
				JSONObject tmpObject = array.getJSONObject(0);
				JSONArray adArray = getJSONArray(tmpObject, "ad_list");
				if (adArray != null) {
					for (int i = 0; i < adArray.length(); i++) {
						HuiBaoProvidersAdsBean bean = new HuiBaoProvidersAdsBean();
						JSONObject adObject = adArray.getJSONObject(i);
						bean.ad_text = getString(adObject, "ad_text");
						bean.ad_from = getInt(adObject, "ad_from");
						bean.ad_pic = getString(adObject, "ad_pic");
						bean.ad_url = getString(adObject, "ad_url");
						bean.ad_up = getInt(adObject, "ad_up") == 0 ? true : false;
						beans.add(bean);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Returns "" instead of throwing when the key is missing or object is null, because the
	 * NullPointerException is caught as well. Parsers above rely on this to call equals, trim or
	 * split on the result without a null check.
	 */
	public static String getString(JSONObject object, String key) {
		String value = "";
		try {
			value = object.getString(key);
		} catch (Exception e) {
			value = "";
		}
		return value;
	}

	/**
	 * -1 is the fallback for a missing key, a null object or a value that cannot be read as an
	 * int. A fallback therefore looks the same as a real -1 in the data.
	 */
	public static int getInt(JSONObject object, String key) {
		int value = -1;
		try {
			value = object.getInt(key);
		} catch (Exception e) {
			value = -1;
		}
		return value;
	}

	/**
	 * Reads a boolean, falling back to false on a missing key, a null object or an unreadable
	 * value.
	 */
	private static boolean getBoolean(JSONObject object, String key) {
		boolean value = false;
		try {
			value = object.getBoolean(key);
		} catch (Exception e) {
			value = false;
		}
		return value;
	}

	/**
	 * Reads a long, falling back to -1 on a missing key, a null object or an unreadable value.
	 */
	private static long getLong(JSONObject object, String key) {
		long value = -1;
		try {
			value = object.getLong(key);
		} catch (Exception e) {
			value = -1;
		}
		return value;
	}

	/**
	 * -1 is the fallback here too. Coordinates read through this helper therefore become -1 when
	 * absent, and that value then flows into distance calculations.
	 */
	public static double getDouble(JSONObject object, String key) {
		double value = -1;
		try {
			value = object.getDouble(key);
		} catch (Exception e) {
			value = -1;
		}
		return value;
	}

	/**
	 * Returns null when the key is missing or does not hold an array. Most callers check for null
	 * before looping.
	 */
	public static JSONArray getJSONArray(JSONObject object, String key) {
		JSONArray array = null;
		try {
			array = object.getJSONArray(key);
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * @param pickTime
	 *            选择的日期
	 * @param sysTime
	 *            系统日期（秒）
	 * @return 点击的日期是否小于系统日期
	 */
	private static boolean compareTime(String pickTime, String sysTime) {
		// Appending " 24:00:00" moves the picked day to its end. SimpleDateFormat is lenient by
		// default, so hour 24 rolls over to 00:00 of the following day.
		pickTime += " 24:00:00";
		Calendar c = null;
		try {
			c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pickTime));
			long pickCalendar = c.getTimeInMillis();
			// sysTime is in seconds and is multiplied by 1000 to compare with milliseconds; a null
			// or empty sysTime falls back to the device clock. For a picked day D, a sysTime in
			// the afternoon of D+1 gives true and one on D itself gives false. A parse failure
			// gives false.
			long sysCalendar = (sysTime != null && !sysTime.equals("") ? Long.valueOf(sysTime) * 1000 : System
					.currentTimeMillis());
			if (pickCalendar < sysCalendar) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Unlike parseError, a failure here returns null, and a new Gson is built on every call. The
	 * caller must cast the returned Object to the class it passed in.
	 */
	public static Object phraseJsonByGson(String json, Class t) {
		try {
			Gson g = new Gson();
			return g.fromJson(json, t);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Returns null when the key is missing or does not hold an object, so callers such as
	 * parseMachList check for null before use.
	 */
	public static JSONObject getJSONObject(JSONObject object, String key) {
		JSONObject json = null;
		try {
			json = object.getJSONObject(key);
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	/**
	 * Orders OtherMachBean items by ascending distance: for distances 2.5 and 1.0, compare returns
	 * 1, so the 1.0 merchant sorts first. If reading a distance throws, any value not yet read
	 * stays 0.
	 */
	static class CouponInfoComparator implements Comparator {

		@Override
		public int compare(Object leftObj, Object rightObj) {
			OtherMachBean left = (OtherMachBean) leftObj;
			OtherMachBean right = (OtherMachBean) rightObj;
			double leftD = 0;
			double rightD = 0;
			try {
				leftD = left.getDistance();
				rightD = right.getDistance();
			} catch (Exception e) {
			}
			// Equal distances return 0. A NaN on either side fails both tests, so the result is
			// -1.
			return leftD > rightD ? 1 : (leftD == rightD ? 0 : -1);
		}
	}
}
