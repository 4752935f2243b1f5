/*
 * Defines integer codes that name user actions for a click report, such as entering a screen,
 * pressing a button, or a step ending well or badly. The class holds only public static final int
 * constants and has no methods or state. Callers refer to each code by its name. Most codes run
 * upward from 0 in declaration order. Several names share one value, and the numbering skips 90
 * and 91, so a value alone does not always map back to a single name.
 */
package com.jalvotor.android.openpos;

/**
 * These constants are compile-time constants, so Java inlines them into the classes that use them,
 * and changing a value here needs those classes rebuilt to take effect.
 */
public class UserClickReport {
	/**
	 * Codes 0 to 9 cover the application center: entering it takes 0, and each of its buttons
	 * takes the next number in declaration order.
	 */
	public static final int DO_ENTER_TAB_CONTENT_APPLICATION_CENTER = 0;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_TENPAY_STORE_APPLICATION = 1;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_FANTE_GAME_STORE_APPLICATION = 2;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_JIEXUN_MOBILE_STORE_APPLICATION = 3;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_CONTENT_FEEDBACK = 4;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_BUY_POS = 5;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_MORE = 6;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_ORDER_CENTER = 7;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_PAY = 8;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_SYSTEM_NEWS = 9;
	/**
	 * Codes 10 to 15 cover login, registration and the two-step password change; login and
	 * registration pair an entry code with a success code, 10 with 11 and 12 with 13.
	 */
	public static final int DO_ENTER_TAB_CONTENT_USER_LOGIN = 10;
	public static final int DO_LOGIN_SUCCESS = 11;
	public static final int DO_ENTER_TAB_CONTENT_REGISTER_USER = 12;
	public static final int DO_REGISTER_SUCCESS = 13;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_USERNAME_THEN_CREATE_CHECK_CODE = 14;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_CHECK_CODE_THEN_CHANGE_PASSWORD = 15;
	/**
	 * Card reading has an entry code 16 and a success code 17; results from the second device are
	 * numbered separately at 88 and 89.
	 */
	public static final int DO_ENTER_TAB_CONTENT_READ_CARD = 16;
	public static final int DO_READ_CARD_OK = 17;
	/**
	 * Codes 18 to 31 follow the payment flow from the pay center through confirmation and check
	 * code validation to the credit or debit result screens, whose buttons take 26, 29, 30 and 31.
	 */
	public static final int DO_ENTER_TAB_CONTENT_PAY_CENTER = 18;
	public static final int DO_PROCESS_CREDIT_CARD_BIND_CARD_TO_CARD_INFO_OK = 19;
	public static final int DO_CLICK_TAB_CONTENT_PAY_CENTER_DEBIT_CARD_OK = 20;
	public static final int DO_ENTER_TAB_CONTENT_PAY_CENTER_CONFIRM_PAY = 21;
	public static final int DO_CLICK_TAB_CONTENT_PAY_CENTER_CONFIRM_PAY_BUTTON_YES = 22;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_CHECK_CODE_THEN_PAY = 23;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_CHECK_CODE_THEN_PAY_VALIDATE_OK = 24;
	public static final int DO_ENTER_TAB_CONTENT_PAY_CENTER_CREDIT_CARD_PAY_SUCCESS = 25;
	public static final int DO_CLICK_TAB_CONTENT_PAY_CENTER_CREDIT_CARD_PAY_SUCCESS_BUTTON_RETURN_TO_INDEX = 26;
	public static final int DO_ENTER_TAB_CONTENT_PAY_CENTER_CREDIT_CARD_PAY_FAILED = 27;
	public static final int DO_ENTER_TAB_CONTENT_PAY_CENTER_DEBIT_CARD_PAY_RESULT = 28;
	public static final int DO_CLICK_TAB_CONTENT_PAY_CENTER_DEBIT_CARD_PAY_RESULT_BUTTON_RETUN_TO_INDEX = 29;
	public static final int DO_CLICK_TAB_CONTENT_PAY_CENTER_DEBIT_CARD_PAY_RESULT_BUTTON_REREADCARD = 30;
	public static final int DO_CLICK_TAB_CONTENT_PAY_CENTER_DEBIT_CARD_PAY_RESULT_BUTTON_TO_ORDER_CENTER = 31;
	/**
	 * Codes 32 to 37 cover the order center, its two tabs and the pre-order detail; the order
	 * detail screen is numbered later, at 57 and 58.
	 */
	public static final int DO_ENTER_TAB_CONTENT_ORDER_CENTER = 32;
	
	public static final int DO_ENTER_TAB_CONTENT_ORDER_CENTER_PRE_ORDER_TAB = 33;
	public static final int DO_ENTER_TAB_CONTENT_ORDER_CENTER_ORDER_TAB = 34;
	public static final int DO_ENTER_TAB_CONTNET_ORDER_CENTER_PRE_ORDER_DETAIL = 35;
	public static final int DO_CLICK_TAB_CONTNET_ORDER_CENTER_PRE_ORDER_DETAIL_BUTTON_READCARD = 36;
	public static final int DO_CLICK_TAB_CONTNET_ORDER_CENTER_PRE_ORDER_DETAIL_BUTTON_RETURN_TO_INDEX = 37;
	
	
	//以下是具体转账操作
	public static final int DO_ENTER_TAB_CONTENT_INPUT_TENPAY_STORE_INFO = 38;
	/**
	 * With the entry code 38 above, codes 38 to 50 cover each store input screen with its next and
	 * history buttons; only the first store also has the OK and FAIL results 40 and 41.
	 */
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TENPAY_STORE_INFO_BUTTON_NEXT = 39;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_TENPAY_STORE_INFO_BUTTON_NEXT_OK = 40;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_TENPAY_STORE_INFO_BUTTON_NEXT_FAIL = 41;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TENPAY_STORE_INFO_BUTTON_HISTORY = 42;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_FANGTE_GAME_STORE_INFO = 43;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_FANGTE_GAME_STORE_INFO_BUTTON_NEXT = 44;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_FANGTE_GAME_STORE_INFO_BUTTON_HISTORY = 45;
	public static final int DO_ENTER_TAB_CONTENT_INPOUT_JIEXUN_MOBILE_STORE_INFO = 46;
	public static final int DO_CLICK_TTAB_CONTENT_INPOUT_JIEXUN_MOBILE_STORE_INFO_BUTTON_NEXT = 47;
	public static final int DO_CLICK_TAB_CONTENT_INPOUT_JIEXUN_MOBILE_STORE_INFO_BUTTON_HISTORY = 48;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_INFO_THEN_CONFRM = 49;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_INFO_THEN_CONFRM_BUTTON_NEXT = 50;
	
	/**
	 * Codes 51 to 56 cover buying a POS: the entry code, the OK button and its success, the two
	 * confirm dialog buttons 54 and 55, and the order query screen.
	 */
	public static final int DO_ENTER_TAB_CONTENT_BUY_POS = 51;
	public static final int DO_CLICK_TAB_CONTENT_BUY_POS_BUTTON_OK = 52;
	public static final int DO_PROCESS_TAB_CONTENT_BUY_POS_OK = 53;
	public static final int DO_CLICK_TAB_CONTENT_BUY_POS_COFIRM_DIALOG_QUERY_ORDER = 54;
	
	public static final int DO_CLICK_TAB_CONTENT_BUY_POS_COFIRM_DIALOG_RETURN = 55;
	public static final int DO_ENTER_TAB_CONTENT_BUY_POS_ORDER_QUERY = 56;
	
	
	
	/**
	 * These two codes continue the order center group that ends at 37.
	 */
	public static final int DO_ENTER_TAB_CONTNET_ORDER_CENTER_ORDER_DETAIL = 57;
	public static final int DO_CLICK_TAB_CONTNET_ORDER_CENTER_ORDER_DETAIL_BUTTON_RECIEVE_POS = 58;
	
	/**
	 * Codes 59 to 72 cover feedback, push info and the More screen, whose help sub-items take 68
	 * to 72.
	 */
	public static final int DO_ENTER_TAB_CONTNET_FEED_BACK = 59;
	public static final int DO_PROCESS_TAB_CONTNET_FEED_BACK_FEEDBACK_OK = 60;
	

	public static final int DO_ENTER_TAB_CONTENT_USER_PUSH_INFO = 61;
	public static final int DO_CLICK_USER_PUSH_INFO_ITEM = 62;
	public static final int DO_ENTER_TAB_CONTENT_MORE = 63;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_HELP = 64;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_ABOUT_ME = 65;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_UPDATE = 66;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_CUSTOMER_SERVICE =67;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_HELP_HOW_TO_READCARD= 68;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_HELP_HOW_TO_SUPPOR_BANK = 69;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_HELP_PAY_FAILED_REASON = 70;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_HELP_PAY_SAFETY = 71;
	public static final int DO_CLICK_TAB_CONTENT_MORE_BUTTON_HELP_LEARN_MORE_ABOUT_LEPOS = 72;
	
	
	/**
	 * Codes 73 and 74 continue the numbering after 72 rather than sitting beside the application
	 * center codes 0 to 9.
	 */
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_BUY_QB = 73;
	public static final int DO_CARD_READER_PLUG_IN_COMAND=74;
	
	/**
	 * From here to the application-center button below, the values 76 to 82 each belong to two
	 * names; for example the Alipay next button and the movie info query both equal 77, so a
	 * switch cannot use both as case labels and a receiver of 77 cannot tell them apart.
	 */
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_MOVIE_STORE = 75;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_ALIPAY_STORE_INFO = 76;
	public static final int DO_CLICK_TTAB_CONTENT_INPUT_ALIPAY_STORE_INFO_BUTTON_NEXT = 77;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_MOVIE_STORE_INFO_QUERY_MOVIE_INFO=77;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_MOVIE_STORE_INFO_BUTTON_QUERY_CINEMA=78;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_ALIPAY_STORE_INFO_BUTTON_HISTORY = 78;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_MOVIE_STORE_INFO_BUTTON_QUERY_BUY_LOG=76;
	
	
	public static final int DO_ENTER_TAB_CONTENT_CONFIRM_MOVIE_STORE_INFO=79;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_ALIPAY_CODE_STORE_INFO = 79;
	public static final int DO_CLICK_TAB_CONTENT_CONFIRM_MOVIE_STORE_INFO_BUTTON_TO_PAY=80;
	public static final int DO_CLICK_TTAB_CONTENT_INPUT_ALIPAY_CODE_STORE_INFO_BUTTON_NEXT = 80;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_ALIPAY_CODE_STORE_INFO_BUTTON_HISTORY = 81;
	
	public static final int DO_ENTER_TAB_CONTENT_INPUT_CREDIT_CARD_REPAYMENT = 81;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_CREDIT_CARD_REPAYMENT_BUTTON_NEXT = 82;
	public static final int DO_CLICK_TAB_CONTENT_APPLICATION_CENTER_BUTTON_ALIPAY_STORE_APPLICATION = 82;
	/**
	 * 83 and 84 are the only credit card repayment codes that no other name shares, since 81 and
	 * 82 are also used just above.
	 */
	public static final int DO_ENTER_TAB_CONTENT_CONFIRM_CREDIT_CARD_REPAYMENT = 83;
	public static final int DO_CLICK_TAB_CONTENT_CONFIRM_CREDIT_CARD_REPAYMENT_BUTTON_NEXT = 84;

	public static final int DO_ENTER_TAB_CONTENT_QQ_TUAN_MAIN = 85;
	
	/**
	 * Codes 86 to 89 are OK and failed pairs, first for connecting the second device and then for
	 * reading a card with it.
	 */
	public static final int DO_CONNECT_DEVICE2_OK = 86;
	public static final int DO_CONNECT_DEVICE2_FAILED = 87;
	public static final int DO_READ_CARD_OK_BY_DEVICE2 = 88;
	public static final int DO_READ_CARD_ERROR_BY_DEVICE2 = 89;
	
	/**
	 * Codes 92 to 94 are declared in descending order, and no name here uses 90 or 91; from 95 on,
	 * the telephone screens count upward again.
	 */
	public static final int DO_ENTER_TAB_CONTENT_INPUT_TELEPHONE_MANAGER = 94;
	public static final int DO_ENTER_TAB_CONTENT_CARD_INFO_CENTER=93;
	public static final int DO_ENTER_TAB_CONTENT_CARD_CENTER=92;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEPHONE_TENPAY_STORE_INFO_BUTTON_HISTORY = 95;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEPHONE_TENPAY_STORE_INFO_BUTTON_NEXT = 96;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_TELEPHONE_TENPAY_STORE_INFO_BUTTON_NEXT_OK = 97;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_TELEPHONE_TENPAY_STORE_INFO_BUTTON_NEXT_FAIL = 98;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_TELEPHONE_TENPAY_STORE_INFO = 99;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_TELEPHONE_ALIPAY_STORE_INFO = 100;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEPHONE_ALIPAY_CODE_STORE_INFO_BUTTON_HISTORY = 101;
	public static final int DO_CLICK_TTAB_CONTENT_INPUT_TELEPHONE_ALIPAY_CODE_STORE_INFO_BUTTON_NEXT = 102;
	// 充值QB start
	public static final int DO_ENTER_TAB_CONTENT_INPUT_TELEPHONE_QB_STORE_INFO = 103;
	public static final int DO_ENTER_TAB_CONTENT_INPUT_TELEPHONE_FANGTE_GAME_STORE_INFO = 104;
	/**
	 * Codes 103 to 108 cover two entry screens and then the QB next button, its fail and OK
	 * results, and its history button.
	 */
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEPHONE_QB_STORE_INFO_BUTTON_NEXT = 105;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_TELEPHONE_QB_STORE_INFO_BUTTON_NEXT_FAIL = 106;
	public static final int DO_PROCESS_TAB_CONTENT_INPUT_TELEPHONE_QB_STORE_INFO_BUTTON_NEXT_OK = 107;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEPHONE_QB_STORE_INFO_BUTTON_HISTORY = 108;
	// 网络游戏 start

	public static final int DO_ENTER_TAB_CONTENT_INPUT_TELEPHONE_GAME_STORE_INFO = 109;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEHPONE_GAME_STORE_INFO_BUTTON_HISTORY = 110;
	public static final int DO_CLICK_TAB_CONTENT_INPUT_TELEHPONE_GAME_STORE_INFO_BUTTON_NEXT = 111;

	// 充值卡
	public static final int DO_ENTER_TAB_CONTENT_INPUT_MY_CARD = 112;
	/**
	 * Codes 112 and 113 are the two entry codes for the card section.
	 */
	public static final int DO_ENTER_TAB_CONTENT_INPUT_COUNPON = 113;
	// 个人中心
	public static final int DO_CLICK_TAB_CONTENT_E_CARD_APPLICATION = 114;
	public static final int DO_CLICK_TAB_CONTENT_DELETE_CARD_APPLICATION = 115;
	/**
	 * This name and the next both equal 116, the largest value in the class, so they cannot be
	 * told apart by value.
	 */
	public static final int DO_ENTER_TAB_CONTENT_QQ_MORE_WEB = 116;
	public static final int DO_ENTER_TAB_CONTENT_MORE_VIEW = 116;
	/**
	 * Holds 90, which is below every code from 92 to 116 declared above, so it does not bound the
	 * values in use.
	 */
	public static final int USER_CLICK_REPORT_COUNT = 90;
}
