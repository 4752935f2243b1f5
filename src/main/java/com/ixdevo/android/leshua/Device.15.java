package com.ixdevo.android.leshua;
import android.text.TextUtils;

import com.jalvotor.android.data.AdvertisingBean;
import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.CommentInfo;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MerchantGoodsSortStringBean;
import com.jalvotor.android.data.OrderDetailBean;
import com.jalvotor.android.data.OrderGoodsBean;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.ProductDetail;
import com.jalvotor.android.data.ProgressItemBean;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.WriteLogFileUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inputs for each shop request and the results of the last one. Every call overwrites
 * error_code, error_msg and error_tip, so read them right after the call they belong to.
 */
public class Device implements Serializable {
	/**
	 * Every endpoint path is appended directly, with no leading slash, so this prefix has to end
	 * with the path separator.
	 */
	private static String QUERY_LESHUA27_O2O_SERVER_URL;
	public String merchant_id;
	public String userName;
	public String productId;
	public String merchantId;
	public String dealId;
	public String deliveryAddr;
	public String recipientName;
	public String recipientPhone;
	public String orderRemarks;
	public int consumeWay;
	public String searchOrderBy;
	public String searchOrderType;
	public String error_code;
	public String error_msg;
	public String error_tip;
	public String big_src;
	public String small_src;
	/**
	 * These are static, so the page and page size are shared by every Device instance and every
	 * paged query.
	 */
	public static int searchPage;
	public static int searchPageSize;
	public int shop_consume_way;
	public String F_comm_type;
	public int updateState;

	public int totalItemNo;
	public int totalPageCount;

	public ArrayList<AdvertisingBean> advertisingList;
	public ArrayList<MerchantGoodsSortStringBean> goodsSortNameList;
	public ArrayList<GoodsInfo> productList;
	public ProductDetail productDetail;
	public List<GoodsOfCartBean> goodsOfShoppingCart;
	public ArrayList<GoodsOrderBean> goodsOrderList;
	public OrderDetailBean orderDetailBean;
	public ArrayList<OrderGoodsBean> orderGoodsList;
	public ArrayList<ProgressItemBean> orderTrackList;
	public SubmitOrderSeccussBean submitOrderSeccussBean;

	// 商品评价相关
	public double credit_star;
	public ArrayList<CommentInfo> commentstList;
	/**
	 * 改成订单时的个人红包
	 * */
	public PersonEnvelopItem personEnvelopItem;

	/**
	 * Fetches the shop adverts for merchantId. Returns -999 for no reply, -1 for an empty body,
	 * otherwise the server code.
	 */
	public int queryAdvertisingList() {
		String advertisementUrl;
		BaseBean baseBean;

		advertisementUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_shop/adv_list.do?merchant_uid=" + this.merchantId;

		String retString = this.getStringToServer(advertisementUrl);

		// parseError is given the reply before the empty check, but its fields are only read once
		// the reply is known to be non-empty.
		baseBean = JSONBeanUtil.parseError(retString);

		// -999 means no reply body and -1 (below) means the trimmed body was empty. Every other
		// return value is the server's own code.
		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		// error_code has to be numeric text; anything else throws NumberFormatException out of
		// this method. From here the return value is the server's code, with 0 meaning success.
		int error_no = Integer.parseInt(this.error_code);

		// On a non-zero code advertisingList keeps whatever the previous call left in it. It is
		// not cleared here, unlike in queryProductList.
		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			this.advertisingList = JSONBeanUtil
					.parseAdvertisingList(jsonString);
		}

		return error_no;
	}

	public int queryCommentsList() {
		String mQueryCommentsListUrl;
		BaseBean baseBean;

		mQueryCommentsListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_shop/credit_list.do?" + "merchant_uid="
				+ this.merchantId + "&page=" + searchPage + "&pageSize="
				+ searchPageSize;

		String retString = this.getStringToServer(mQueryCommentsListUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}
			// A JSON failure here only loses the paging totals and star rating, which keep their
			// old values. The comment list below is still parsed from the same text.
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");
				this.credit_star = JSONBeanUtil.getDouble(jsonObject,
						"credit_star");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The comment list is taken from the whole reply text, not from the JSONObject above.
			this.commentstList = JSONBeanUtil.parseCommentsList(jsonString);
		}

		return error_no;
	}

	public int queryProductList() {

		// Lists are cleared first so that a failed or non-zero reply leaves them empty rather than
		// holding the previous page's results. Lists that are still null stay null.
		if (advertisingList != null)
			advertisingList.clear();

		if (productList != null)
			productList.clear();

		if (goodsSortNameList != null)
			goodsSortNameList.clear();

		String mQueryProductListUrl;
		BaseBean baseBean;
		mQueryProductListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_commodity/list_new.do?" + "merchant_uid="
				+ this.merchantId + "&page=" + searchPage + "&pageSize="
				+ searchPageSize + "&order_by=" + searchOrderBy
				+ "&order_type=" + searchOrderType
				+ "&F_comm_type=" + F_comm_type
				+ "&updateState=" + updateState;
		LogUtil.d("Url_productlist", mQueryProductListUrl);

		WriteLogFileUtil.write("--->查询商品列表begin url--->"
				+ mQueryProductListUrl);

		String retString = this.getStringToServer(mQueryProductListUrl);

		if (null != retString && !retString.equals("")) {
			WriteLogFileUtil.write("--->查询商品列表return--->" + retString);
		} else {
			WriteLogFileUtil.write("--->查询商品列表return--->" + "null");
		}

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();
			LogUtil.d("Url_response", jsonString);
			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				this.big_src = JSONBeanUtil.getString(jsonObject, "big_src");
				this.small_src = JSONBeanUtil
						.getString(jsonObject, "small_src");
				this.shop_consume_way = JSONBeanUtil.getInt(jsonObject,
						"shop_consume_way");
				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");
				this.merchant_id = JSONBeanUtil.getString(jsonObject,
						"merchant_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			advertisingList = JSONBeanUtil
					.parseMerchantAdvertisingList(jsonString);
			AppLog.debug("repsone_advislist", advertisingList.size() + "");

			// big_src and small_src have to be read from the JSON above before this call, since
			// they are passed in. If that parse threw, the values from the previous call are used.
			productList = JSONBeanUtil.parseProductList(jsonString, big_src,
					small_src);

			goodsSortNameList = JSONBeanUtil.parseProductSortList(jsonString);

			AppLog.debug("ImageUrl_mBigSrc2", big_src);
			// Only this overload stores the big image prefix in preferences and logs the advert
			// count. The parameterised overload does neither.
			UserInfoPreferences.putString2("image_big_src",
					big_src, PosApplication.getInstance());
		}

		return error_no;
	}

	/**
	 * Same request and parsing as queryProductList(), but every query value is passed in as a
	 * string instead of being read from fields and the static paging settings. Results go into the
	 * same fields.
	 */
	public int queryProductList(String merchantId, String page,
			String pageSize, String order_by, String order_type,
			String f_comm_type, String updateState) {

		if (advertisingList != null)
			advertisingList.clear();

		if (productList != null)
			productList.clear();

		if (goodsSortNameList != null)
			goodsSortNameList.clear();

		String mQueryProductListUrl;
		BaseBean baseBean;
		mQueryProductListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_commodity/list_new.do?" + "merchant_uid=" + merchantId
				+ "&page=" + page + "&pageSize=" + pageSize + "&order_by="
				+ order_by + "&order_type="
				+ order_type + "&F_comm_type="
				+ f_comm_type + "&updateState="
				+ updateState;
		LogUtil.d("Url_productlist", mQueryProductListUrl);

		WriteLogFileUtil.write("--->查询商品列表begin url--->"
				+ mQueryProductListUrl);

		String retString = this.getStringToServer(mQueryProductListUrl);

		if (null != retString && !retString.equals("")) {
			WriteLogFileUtil.write("--->查询商品列表return--->" + retString);
		} else {
			WriteLogFileUtil.write("--->查询商品列表return--->" + "null");
		}

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();
			LogUtil.d("Url_response", jsonString);
			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				this.big_src = JSONBeanUtil.getString(jsonObject, "big_src");
				this.small_src = JSONBeanUtil
						.getString(jsonObject, "small_src");
				this.shop_consume_way = JSONBeanUtil.getInt(jsonObject,
						"shop_consume_way");
				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");
				this.merchant_id = JSONBeanUtil.getString(jsonObject,
						"merchant_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			advertisingList = JSONBeanUtil
					.parseMerchantAdvertisingList(jsonString);

			productList = JSONBeanUtil.parseProductList(jsonString, big_src,
					small_src);

			goodsSortNameList = JSONBeanUtil.parseProductSortList(jsonString);
		}

		return error_no;
	}

	public int queryProductDetail() {
		String mQueryProductListUrl;
		BaseBean baseBean;

		mQueryProductListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_commodity/detail.do?" + "comm_id=" + this.productId;

		String retString = this.getStringToServer(mQueryProductListUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			// productDetail is replaced before parsing, so a JSON failure leaves a new, partly
			// filled object instead of the previous product.
			this.productDetail = new ProductDetail();

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String imgUrls = JSONBeanUtil
						.getString(jsonObject, "comm_img");
				imgUrls = imgUrls.trim();
				// comm_img is a comma separated list, so "a.jpg,b.jpg" becomes two entries. Only
				// the whole string is trimmed, so spaces after commas stay in the entries.
				productDetail.comm_img = imgUrls.split(",");

				productDetail.comm_name = JSONBeanUtil.getString(jsonObject,
						"comm_name");
				productDetail.comm_desc = JSONBeanUtil.getString(jsonObject,
						"comm_desc");
				productDetail.comm_sales = JSONBeanUtil.getInt(jsonObject,
						"comm_sales");
				productDetail.comm_price = JSONBeanUtil.getDouble(jsonObject,
						"comm_price");
				productDetail.comm_id = JSONBeanUtil
						.getString(jsonObject, "comm_id");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return error_no;
	}

	public int queryOrderList() {
		String mQueryOrderListUrl;
		BaseBean baseBean;
		String session_id = "";
		// The stored session key is sent as session_id together with userName as uin. Both must be
		// set before any order query.
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());
		mQueryOrderListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/list.do?" + "uin=" + userName + "&session_id="
				+ session_id + "&page=" + searchPage + "&pageSize="
				+ searchPageSize;

		String retString = this.getStringToServer(mQueryOrderListUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			try {
				JSONObject jsonObject = new JSONObject(jsonString);

				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.goodsOrderList = JSONBeanUtil
					.parseGoodsOrderList(jsonString);
		}

		return error_no;
	}

	public int queryOrderDetail() {
		String mQueryOrderDetailUrl;
		BaseBean baseBean;

		String session_id = "";
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());
		mQueryOrderDetailUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/detail.do?" + "deal_id=" + this.dealId + "&uin="
				+ this.userName + "&session_id=" + session_id;

		String retString = this.getStringToServer(mQueryOrderDetailUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			this.orderDetailBean = new OrderDetailBean();

			// The goods list is parsed separately from the fields below, so it is filled even if
			// reading those fields throws.
			this.orderGoodsList = JSONBeanUtil
					.parseOrderGoodsList(jsonString);

			try {
				JSONObject jsonObject = new JSONObject(jsonString);

				this.orderDetailBean.consume_code = JSONBeanUtil.getString(
						jsonObject, "consume_code");
				this.orderDetailBean.consume_code_state = JSONBeanUtil.getInt(
						jsonObject, "consume_code_state");
				this.orderDetailBean.consume_way = JSONBeanUtil.getInt(
						jsonObject, "consume_way");
				this.orderDetailBean.pay_amount = JSONBeanUtil.getDouble(
						jsonObject, "pay_amount");
				this.orderDetailBean.deal_state = JSONBeanUtil.getInt(
						jsonObject, "deal_state");
				this.orderDetailBean.merchant_uid = JSONBeanUtil.getString(
						jsonObject, "merchant_uid");

				this.orderDetailBean.shop_name = JSONBeanUtil.getString(
						jsonObject, "shop_name");
				this.orderDetailBean.shop_img = JSONBeanUtil.getString(
						jsonObject, "shop_img");
				this.orderDetailBean.deal_marks = JSONBeanUtil.getString(
						jsonObject, "deal_marks");

				this.orderDetailBean.receive_address = JSONBeanUtil.getString(
						jsonObject, "receive_address");
				this.orderDetailBean.receive_mobile = JSONBeanUtil.getString(
						jsonObject, "receive_mobile");
				this.orderDetailBean.receive_name = JSONBeanUtil.getString(
						jsonObject, "receive_name");

				this.orderDetailBean.create_time = JSONBeanUtil.getString(
						jsonObject, "create_time");
				this.orderDetailBean.pay_time = JSONBeanUtil.getString(
						jsonObject, "pay_time");
				this.orderDetailBean.F_credit = JSONBeanUtil.getInt(jsonObject,
						"F_credit");
				this.orderDetailBean.F_pay_type = JSONBeanUtil.getInt(
						jsonObject, "F_pay_type");
				// Only a value of exactly 1 counts as rated; any other number gives false.
				this.orderDetailBean.is_credit = JSONBeanUtil.getInt(
						jsonObject, "is_credit") == 1 ? true : false;
				this.orderDetailBean.dis_dealid = JSONBeanUtil.getString(
						jsonObject, "dis_dealid");
				this.orderDetailBean.credit_comment = JSONBeanUtil.getString(
						jsonObject, "credit_comment");
				this.orderDetailBean.leshua_order_id = JSONBeanUtil.getString(
						jsonObject, "leshua_order_id");
				this.orderDetailBean.shop_phone = JSONBeanUtil.getString(
						jsonObject, "shop_phone");
				this.orderDetailBean.discount_amount = JSONBeanUtil.getString(jsonObject, "discount_amount");
				this.orderDetailBean.total_amount = JSONBeanUtil.getString(jsonObject, "total_amount" );
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return error_no;
	}

	public int queryOrderTracking() {
		String mQueryOrderTrackingUrl;
		BaseBean baseBean;
		String session_id = "";
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());
		mQueryOrderTrackingUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/history.do?" + "deal_id=" + this.dealId
				+ "&uin=" + this.userName + "&session_id=" + session_id;

		String retString = this.getStringToServer(mQueryOrderTrackingUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return -999;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			this.orderTrackList = JSONBeanUtil
					.parseOrderTrackList(jsonString);
		}

		return error_no;
	}

	/**
	 * Builds the order from the cart and recipient fields and posts it. On success the new order
	 * is stored in submitOrderSeccussBean. Returns -1 for an empty cart or empty body, -999 for no
	 * reply, otherwise the server code.
	 */
	public int submitOrder() {
		String mSubmitOrderUrl;
		BaseBean baseBean;
		String session_id;
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());

		mSubmitOrderUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/post.do?" + "merchant_uid=" + this.merchantId
				+ "&uin=" + this.userName + "&session_id=" + session_id
				+ "&consume_way=" + this.consumeWay + "&receive_mobile="
				+ recipientPhone;

		// The address, receiver name and remarks are URL-encoded as UTF-8 because they can hold
		// spaces and non-ASCII text. Other values, such as the phone number, are appended as they
		// are.
		if (deliveryAddr != null && !deliveryAddr.equals("")) {
			String encodeDeliveryAddr = null;
			try {
				encodeDeliveryAddr = URLEncoder.encode(deliveryAddr, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			mSubmitOrderUrl += "&receive_address=" + encodeDeliveryAddr;
		} else {
			// An empty address or name is still sent as an empty parameter. Empty remarks, below,
			// leave out the marks parameter entirely.
			mSubmitOrderUrl += "&receive_address=";
		}

		if (recipientName != null && !recipientName.equals("")) {
			String encodeRecipientName = null;
			try {
				encodeRecipientName = URLEncoder.encode(recipientName, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			mSubmitOrderUrl += "&receiver_name=" + encodeRecipientName;
		} else {
			mSubmitOrderUrl += "&receiver_name=";
		}

		String encodeOrderRemarks = null;
		if (orderRemarks != null && !orderRemarks.equals("")) {
			try {
				encodeOrderRemarks = URLEncoder.encode(orderRemarks, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			mSubmitOrderUrl += "&marks=" + encodeOrderRemarks;
		}
		// A null or empty cart returns -1 before any request is sent. The same code is used for an
		// empty reply body, so the code alone does not tell the two apart.
		if (this.goodsOfShoppingCart == null
				|| this.goodsOfShoppingCart.size() < 1) {
			return -1;
		} else {
			// the session id is masked in the log output
			LogUtil.d("HttpUrl", TextUtils.isEmpty(session_id) ? mSubmitOrderUrl
					: mSubmitOrderUrl.replace(session_id, "***"));
			String comm_list = "";
			int total_count = 0;
			int iIndex = 0;
			int nLength = this.goodsOfShoppingCart.size();
			// Builds comm_id as "id-quantity" pairs joined by commas, with no comma after the last
			// pair. A cart with item 12 ×2 and item 7 ×1 gives "12-2,7-1".
			for (GoodsOfCartBean goos : goodsOfShoppingCart) {
				comm_list += goos.id + "-" + goos.quantity;
				total_count += goos.quantity;
				if (iIndex < nLength - 1)
					comm_list += ",";
				++iIndex;
			}
			mSubmitOrderUrl += "&comm_id=" + comm_list;

			// 添加个人红包的参数
			if (personEnvelopItem != null
					&& !TextUtils.isEmpty(personEnvelopItem.getPersonEnvelop())) {
				mSubmitOrderUrl += "&envelop_id="
						+ personEnvelopItem.getPersonEnvelop();
			}

			String retString = this.getStringToServer(mSubmitOrderUrl);

			baseBean = JSONBeanUtil.parseError(retString);

			if (retString == null || retString.equals("")) {
				return -999;
			}

			this.error_code = baseBean.getError_code().trim();
			this.error_msg = baseBean.getError_msg().trim();
			this.error_tip = baseBean.getError_tip().trim();

			int error_no = Integer.parseInt(this.error_code);

			if (error_no == 0) {

				String jsonString = retString.toString().trim();

				if (jsonString == null || jsonString.equals("")) {
					return -1;
				}

				this.submitOrderSeccussBean = new SubmitOrderSeccussBean();

				try {
					JSONObject jsonObject = new JSONObject(jsonString);

					this.submitOrderSeccussBean.deal_id = JSONBeanUtil
							.getString(jsonObject, "deal_id");
					this.submitOrderSeccussBean.leshua_order_id = JSONBeanUtil
							.getString(jsonObject, "leshua_order_id");
					this.submitOrderSeccussBean.shop_name = JSONBeanUtil
							.getString(jsonObject, "shop_name");
					this.submitOrderSeccussBean.pay_amount = JSONBeanUtil
							.getDouble(jsonObject, "pay_amount");
					this.submitOrderSeccussBean.shop_img = JSONBeanUtil
							.getString(jsonObject, "shop_img");
					this.submitOrderSeccussBean.merchant_uid = JSONBeanUtil
							.getString(jsonObject, "merchant_uid");
					this.submitOrderSeccussBean.dis_dealid = JSONBeanUtil
							.getString(jsonObject, "dis_dealid");
					// The new deal id is kept in dealId so that queryOrderDetail,
					// queryOrderTracking and getDeliveryByCrash refer to this order next. If the
					// reply JSON fails to parse, dealId keeps its earlier value.
					dealId = this.submitOrderSeccussBean.deal_id;
					setQueryPreordainOrderID(dealId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return error_no;
		}
	}

    /**
     * Sends the delivery request for dealId and reports only the result code. The reply body is
     * not parsed into any field.
     */
    public int getDeliveryByCrash() {
        String mEndOrderUrl;
        BaseBean baseBean;

        String session_id = "";
        session_id = UserInfoPreferences.getString(
                "session_key", PosApplication.getInstance());
        mEndOrderUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/get_delivery.do?" + "merchant_uid=" + this.merchantId
                + "&uin=" + this.userName + "&session_id=" + session_id + "&deal_id=" + this.dealId;

        String retString = this.getStringToServer(mEndOrderUrl);

        baseBean = JSONBeanUtil.parseError(retString);

        if (retString == null || retString.equals("")) {
            return -999;
        }

        this.error_code = baseBean.getError_code().trim();
        this.error_msg = baseBean.getError_msg().trim();
        this.error_tip = baseBean.getError_tip().trim();

        int error_no = Integer.parseInt(this.error_code);

        if (error_no == 0) {

            String jsonString = retString.toString().trim();

            if (jsonString == null || jsonString.equals("")) {
                return -1;
            }
        }

        return error_no;
    }
}
