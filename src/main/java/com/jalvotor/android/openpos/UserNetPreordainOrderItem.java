/*
 * Holds one order's data as public string fields, with integer state codes and getStatus, which
 * turns a numeric state string into a Chinese label for display. The STATUE_8 note says the step
 * field carries these state codes.
 */
package com.jalvotor.android.openpos;

public class UserNetPreordainOrderItem {

	/**
	 * States 0 to 11 are public; state 12 is private and used only by getStatus.
	 */
	public static final int PAYORDER_STATE_WAITING_PAY = 0;

	//交易成功
	public static final int PAYORDER_STATE_PAY_SUCCESS = 1;

	//交易成功，发货中
	public static final int PAYORDER_STATE_IN_DELIVER = 2;

	//发货成功
	public static final int PAYORDER_STATE_DELIVER_SUCCESS = 3;

	/**
	 * States 1 to 4 all get the same paid label in getStatus.
	 */
	public static final int PAYORDER_STATE_TRANSACTION_SUCCESS = 4;

	//交易中
	public static final int PAYORDER_STATE_PAYING = 5;

	//退款中
	public static final int PAYORDER_STATE_IN_REFUND = 6;

	public static final int PAYORDER_STATE_REFUND_SUCCESS = 7;

	/**
	 * States 8 and 10 have no case in getStatus and fall through to the default unknown label.
	 */
	public static final int PAYORDER_STATE_DELETE = 8;

	//发货失败
	public static final int PAYORDER_STATE_DELIVER_FAIL = 9;

	public static final int PAYORDER_STATE_NEED_MANUAL_CONFIRM = 10;

	//交易失败
	public static final int PAYORDER_STATE_TRANSACTION_FAIL = 11;

	//老的机器下单，状态为关闭
	private static final int PAYORDER_STATE_OLD_SERVER_ORDER = 12;

	//是否为老服务器下的订单
	public boolean isOldOrder;

	public String deduct_order_id;
	public String from_old;
    public String amount;
    public String payAmount;
    public String transferAmount;
	public String payOrderId;
	public String machId;
	public String machOrderId;

	public String goodsName;
	public String goodsProvider;
    public String goodsDetail;
	public String createTime;
	public String deliveryTime;
	public String payWay;
	public String deliveryInfo;
	public String step;
	public String deduct_transaction_id;
	public String storeApplicationID;
	public String soft;
	public String product_args;

	public static String IS_OLE_ORDER = "1";

	public static String STATUE_EXPIRED = "1";
	/** step为已删除(PAYORDER_STATE_DELETE) */
	public static String STATUE_8 = "8";
	public static String STATUE_NOT_EXPIRED = "0";

	public String expired;

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric input. A number
	 * with no case returns the default unknown label; for example, "3" gives 已支付, "12" gives 已关闭
	 * and "8" gives 未知.
	 */
	public static String getStatus(String statusCode){
		String statusReturn = "未知";
		switch(Integer.parseInt(statusCode)){
		case PAYORDER_STATE_WAITING_PAY:
			statusReturn = "待付款";
			break;
		case PAYORDER_STATE_PAY_SUCCESS:
		case PAYORDER_STATE_IN_DELIVER:
		case PAYORDER_STATE_DELIVER_SUCCESS:
		case PAYORDER_STATE_TRANSACTION_SUCCESS:
			statusReturn = "已支付";
			break;
		case PAYORDER_STATE_PAYING:
			statusReturn = "付款中";
			break;
		case PAYORDER_STATE_TRANSACTION_FAIL:
			statusReturn = "交易失败";
			break;
		case PAYORDER_STATE_IN_REFUND:
			statusReturn = "退款中";
			break;
		case PAYORDER_STATE_REFUND_SUCCESS:
			statusReturn = "已退款";
			break;
		case PAYORDER_STATE_DELIVER_FAIL:
			statusReturn = "发货失败";
			break;
		case PAYORDER_STATE_OLD_SERVER_ORDER:
			statusReturn = "已关闭";
			break;
		}
		return statusReturn;
	}
}
