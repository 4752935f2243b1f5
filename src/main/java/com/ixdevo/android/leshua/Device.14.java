package com.ixdevo.android.leshua;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.CurrentSearchData;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.data.MerchantDescriptionBean;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.NearbyShopDBBean;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.WriteLogFileUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the inputs and the results of every server query. Callers set the request fields,
 * call a query method, then read the result fields and error_code, error_msg and error_tip. Static
 * fields are shared by all instances, so one caller's paging, location or server base changes
 * every other instance.
 */
public class Device implements Serializable {

	public static String adv_abled;

	//服务器
	private static String COUPON_SERVER_URL;
	private static String APP_COUPON_SERVER_URL;
	private static String QUERY_LESHUA27_O2O_SERVER_URL;

	/**
	 * Shared paging for all the Lepos list queries. Each of them sends the current values as page
	 * and pageSize.
	 */
	public static int searchPage;
	public static int searchPageSize;

	// 用户x,y坐标
	public static double currentLatitude;
	public static double currentLongitude;
	public MainWindowContainer mainWindowContainer;
	// 用户名
	public String userName;

	public ArrayList<NearbyShopBean> nearbyShopList;
	public String small_src;

	//网络返回的错误数据
	public String error_code;
	public String error_msg;
	public String error_tip;



	// 根据机器查询的优惠
	public ArrayList<String> machIds;
	public Map<String, MachBean> queryMachMap;



	// 查询 乐幺（广告）
	public ArrayList<NearbyShopBean> advMerchantList;

	// 查询用的页跳转
	public int totalPageCount;
	// 总数
	public int totalItemNo;

	public String merchant_id;

	// 收藏
	public String merchantId;
	public String collectAction;


	// 商户描述
	public MerchantDescriptionBean merchantDescription;
	public ArrayList<NearbyShopBean> favoritesList;

	// 附近商家类型 和 二级菜单
	public String cityId;
	public int currentMachRange;
	public int currentMachCategory;
	public int currentMachClass;
	public int currentMachSubClass;
	public String currentNearClass;


	// 评论
	public String dealId;
	public int creditScore; // 评论分数
	public String creditComment; // 评论中文


	public CurrentSearchData currentSearchData;
	public String searchKeyWord;
	// 检索类别
	public String searchType;

	public ArrayList<NearbyShopDBBean> nearbyShopDBList;
	public String machName;
	public String big_src;
	public String merchantState;

	/**
	 * 根据机器号 -- 查询对应的所有的 优惠信息
	 */
	public int queryMachInfo() {
		// -999 means no response body. Any other value is the server error_code parsed as an int,
		// where 0 means success. error_code must be a decimal integer string, or parseInt throws
		// NumberFormatException.
		int ret_code = -999;
		// The log line shows the raw JSON. The request below sends it URL-encoded.
		LogUtil.dLong(COUPON_SERVER_URL + "?cmd=query_mach_info&mach_info=" + initMachInfoToJSON(machIds));
		// The one-argument URLEncoder.encode uses the platform default charset, while the other
		// parameters in this class are encoded as UTF-8.
		String urlValue = getStringToServer(COUPON_SERVER_URL + "?cmd=query_mach_info&mach_info=" + URLEncoder.encode(initMachInfoToJSON(machIds)));
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue != null && !urlValue.equals("")) {
					// 查询 解析返回的http数据
					queryMachMap = JSONBeanUtil.parseMachList(urlValue, machIds);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 查询对应优惠信息列表
	 */
	public int queryMachInfoList() {
		int ret_code = -999;
		String xnear;
		// An unset or empty near class is sent as item=0.
		if (currentNearClass == null || currentNearClass.equals("")) {
			xnear = "0";
		} else {
			xnear = currentNearClass;
		}
		String url = APP_COUPON_SERVER_URL + "/app/coupon/query_mach_ids.do";
		url = url + "?city_id=" + cityId + "&curr_x=" + currentLongitude + "&curr_y="
				+ currentLatitude + "&range=" + currentMachRange + "&category="
				+ currentMachCategory + "&item=" + xnear + "&big=" + currentMachClass + "&small=" + currentMachSubClass;

		// The keyword is used once. It is copied to machName, appended, then cleared from
		// currentSearchData, so the next call searches without it unless it is set again.
		if (currentSearchData.searchKeyWord != null && !currentSearchData.searchKeyWord.equals("")) {
			machName = currentSearchData.searchKeyWord;
			String machNameEncode = null;
			try {
				// Java requires every platform to support UTF-8, so the catch does not run in
				// practice. If it did, the URL would carry keyword=null.
				machNameEncode = URLEncoder.encode(currentSearchData.searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&keyword=" + machNameEncode;
			currentSearchData.cleanLastSearchData();
		}

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					// 查询 解析返回的http数据
					String[] machIds = JSONBeanUtil.parseMachIds(urlValue);
					// This is a two-step lookup. The first response gives ids, and the second
					// request fetches their details. With no ids the second request is skipped and
					// ret_code stays the first call's code. Ids are joined with commas and are not
					// encoded, for example ["12","34","56"] gives mach_ids=12,34,56.
					if (machIds.length >= 1) {
						String machUrl = APP_COUPON_SERVER_URL + "/app/coupon/query_mach_new.do?mach_ids=";
						for (int i = 0; i < machIds.length; i++) {
							machUrl = machUrl + machIds[i];
							if (i < machIds.length - 1) {
								machUrl = machUrl + ",";
							}
						}
						String urlMachValue = getStringToServer(machUrl);
						BaseBean machErrorBean = JSONBeanUtil.parseError(urlMachValue);
						if (urlMachValue == null || urlMachValue.equals("")) {
							// When the second request gets no response, this returns -999 no
							// matter what the first request returned.
							return -999;
						} else {		//无网络错误
							error_code = machErrorBean.getError_code().trim();
							error_msg = machErrorBean.getError_msg().trim();
							error_tip = machErrorBean.getError_tip().trim();
							ret_code = Integer.parseInt(error_code);
							if (ret_code == 0) {
								urlMachValue = urlMachValue.toString().trim();
								if (urlMachValue == null || urlMachValue.equals("")) {
									return -1;
								} else {
									// 查询 解析返回的http数据
									currentSearchData.searchedShopList = JSONBeanUtil.parseMachShopList(urlMachValue, currentLongitude, currentLatitude);
								}
							}
							LogUtil.dLong("searchedShopList.size()" + currentSearchData.searchedShopList.size());
							LogUtil.dLong("searchedShopList.get(0).getId()" + currentSearchData.searchedShopList.get(0).getId());
						}
					}
				}
			}

		}
		return ret_code;
	}

	/**
	 * 乐刷27--- 查询商户列表及收藏列表
	 */
	public int queryLeposMerchantListAndFavorite() {
		// Unlike the coupon queries, the Lepos queries return -1, not -999, when there is no
		// response, so callers cannot tell a missing response from an empty body here.
		int ret_code = -1;
		// x:经度 y:维度
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/user_login_list_new.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage+"&pageSize="+searchPageSize
				+ "&adv_abled=" + adv_abled + "&uin=" + userName + "&session_id=";
		// 日志中不记录session_id
		WriteLogFileUtil.write("--->查询lepos商户列表以及收藏列表begin url--->" + url);
		// This must stay after the log write above. Appending the session key earlier would put it
		// in the log file.
		url = url + session_key;
		String urlValue = getStringToServer(url);
		if (urlValue != null && !urlValue.equals("")) {
			WriteLogFileUtil.write("--->查询lepos商户列表以及收藏列表return--->" + urlValue);
		} else {
			WriteLogFileUtil.write("--->查询lepos商户列表以及收藏列表return--->null");
		}
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						// big_src and small_src are read before the list parse because they are
						// passed into it. If the JSON does not parse, these fields keep their
						// earlier values and the list parse still runs with them.
						big_src = JSONBeanUtil.getString(json, "big_src");
						small_src = JSONBeanUtil.getString(json, "small_src");
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					nearbyShopList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude,big_src,small_src);
				}
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27--- 增值服务商户查询
	 */
	public int queryAdvMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/adv_search.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage+"&pageSize="+searchPageSize
				+ "&uin=" + userName + "&session_id=" + session_key;
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						// If parsing fails, totalPageCount and totalItemNo keep their values from
						// the previous query.
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					advMerchantList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27-- 查询商户列表
	 */
	public int queryLeposMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_shop/search_new.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage +"&pageSize="+searchPageSize
				+ "&adv_abled=" + adv_abled;

		//关键字查询
		if (searchKeyWord != null && !searchKeyWord.equals("")) {
			String searchKeyWordEncode = null;
			try {
				searchKeyWordEncode = URLEncoder.encode(searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&keyword=" + searchKeyWordEncode;

		}

		//点击类目查询
		if (searchType != null && !searchType.equals("")) {
			String searchTypeEncode = null;
			try {
				searchTypeEncode = URLEncoder.encode(searchType, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&type=" + searchTypeEncode;
		}


		WriteLogFileUtil.write("--->查询lepos商户列表begin url--->" + url);
		String urlValue = getStringToServer(url);
		if (urlValue != null && !urlValue.equals("")) {
			WriteLogFileUtil.write("--->查询lepos商户列表return--->" + urlValue);
		} else {
			WriteLogFileUtil.write("--->查询lepos商户列表return--->null");
		}
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						big_src = JSONBeanUtil.getString(json, "big_src");
						small_src = JSONBeanUtil.getString(json, "small_src");
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					nearbyShopList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude,big_src,small_src);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27-- 查询商户列表（不写日志）
	 */
	public int queryDialogLeposMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_shop/search_new.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage+"&pageSize="+searchPageSize
				+ "&adv_abled=" + adv_abled;

		//关键字查询
		if (searchKeyWord != null && !searchKeyWord.equals("")) {
			String searchKeyWordEncode = null;
			try {
				searchKeyWordEncode = URLEncoder.encode(searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&keyword=" + searchKeyWordEncode;

		}

		//点击类目查询
		if (searchType != null && !searchType.equals("")) {
			String searchTypeEncode = null;
			try {
				searchTypeEncode = URLEncoder.encode(searchType, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&type=" + searchTypeEncode;
		}

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						big_src = JSONBeanUtil.getString(json, "big_src");
						small_src = JSONBeanUtil.getString(json, "small_src");
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					nearbyShopList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude,big_src,small_src);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27--- 查询商户详情
	 */
	public int queryMerchantDescription() {
		int ret_code = -999;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/detail.do?merchant_uid="
				+ merchantId + "&uin=" + userName + "&session_id=" + session_key;

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户详情获取
					merchantDescription = new MerchantDescriptionBean();
					try {
						JSONObject jsonPicture = new JSONObject(urlValue);
						merchantDescription.shop_name = JSONBeanUtil.getString(jsonPicture, "shop_name");
						merchantDescription.shop_img = JSONBeanUtil.getString(jsonPicture, "shop_img");
						// Only a value of exactly 1 counts as a favorite. Any other number is
						// false.
						merchantDescription.shop_favorite = JSONBeanUtil.getInt(jsonPicture, "shop_favorite") == 1;
						merchantDescription.shop_level = JSONBeanUtil.getInt(jsonPicture, "shop_level");
						merchantDescription.shop_discount_msg = JSONBeanUtil.getString(jsonPicture, "shop_discount_msg");
						merchantDescription.shop_phone = JSONBeanUtil.getString(jsonPicture, "shop_phone");
						merchantDescription.shop_address = JSONBeanUtil.getString(jsonPicture, "shop_address");
						merchantDescription.shop_notice = JSONBeanUtil.getString(jsonPicture, "shop_notice");
						merchantDescription.shop_credit = JSONBeanUtil.getInt(jsonPicture, "shop_credit");
						merchantDescription.shop_star = JSONBeanUtil.getDouble(jsonPicture, "shop_star");
						merchantDescription.shop_consume_way = JSONBeanUtil.getInt(jsonPicture, "shop_consume_way");
						merchantDescription.shop_lon = JSONBeanUtil.getDouble(jsonPicture, "shop_lon");
						merchantDescription.shop_lat = JSONBeanUtil.getDouble(jsonPicture, "shop_lat");
						merchantDescription.username = JSONBeanUtil.getString(jsonPicture, "username");
						// merchant_id comes from the response. merchantId is the request input,
						// and the two are kept in separate fields.
						merchant_id = JSONBeanUtil.getString(jsonPicture, "merchant_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27--- 商户收藏
	 */
	public  int addOrCancelMerchantToFavorites() {
		int ret_code = -999;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/favorites.do"
				+ "?merchant_uid=" + merchantId + "&uin=" + userName + "&session_id=" + session_key + "&action=" +
		collectAction+"&type="+merchantState;
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				// On success this flags that the list must be refreshed. The context used is
				// mainWindowContainer, so it must be set before calling.
				UserInfoPreferences.putBoolean2("is_need_refresh", true, mainWindowContainer);
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27---  批量收藏商户
	 */
	public  int batchAddMerchantToFavorites() {
		int ret_code = -999;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/favorites_some.do"
				+ "?uin=" + userName + "&session_id=" + session_key;
		// Each id is followed by its separator letter, including the last one: A for plain
		// merchants and B for advertised ones. For example, merchants 10 and 11 with advertised 7
		// give &merchantIds=10A11A&advIds=7B. An empty list sends both parameters empty.
		// nearbyShopDBList must not be null, because the loop iterates it directly.
		String merchantIds="&merchantIds=";
		String advIds="&advIds=";
		for(NearbyShopDBBean nearbyShopDBBean:nearbyShopDBList){
			if(nearbyShopDBBean.isAdv) {
				advIds = advIds + nearbyShopDBBean.merchantId + "B";
			}else{
				merchantIds = merchantIds + nearbyShopDBBean.merchantId + "A";
			}
		}
		url=url+merchantIds+advIds;
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				// Same refresh flag as single add or cancel, but written through the application
				// context.
				UserInfoPreferences.putBoolean2("is_need_refresh", true, PosApplication.getInstance());
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27-- 查询收藏商户列表
	 */
	public int queryFavoritesMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/list.do"
				+ "?uin=" + userName + "&session_id=" + session_key + "&x=" + currentLongitude + "&y=" + currentLatitude+"&adv_abled="+adv_abled;

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					// 查询 解析返回的http数据
					favoritesList = JSONBeanUtil.parseLeposMerchantList(urlValue);
					// Every entry returned by the favorites list is marked as collected, whatever
					// flags the parse set.
					if(favoritesList!=null){
						for(NearbyShopBean temp:favoritesList){
							temp.isCollect=true;
						}
					}
				}
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27--- 评论
	 */
	public int submitComment() {
		int ret_code = -999;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/credit.do"
				+ "?merchant_uid=" + merchantId + "&uin=" + userName + "&session_id=" + session_key
				+ "&deal_id=" + dealId +"&credit="+ creditScore;

		// credit_comment is always sent, empty when there is no comment. The encoded value
		// defaults to "" rather than null, so a failed encode also sends it empty.
		if (creditComment != null && !creditComment.equals("")) {
			String creditCommentEncode = "";
			try {
				creditCommentEncode = URLEncoder.encode(creditComment, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&credit_comment=" + creditCommentEncode;
		}else {
			url = url + "&credit_comment=";
		}
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				// A success code is not enough on its own. An empty body after trimming turns it
				// into -1. The body is not otherwise parsed.
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				}
			}
		}
		return ret_code;
	}

}
