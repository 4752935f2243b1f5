package com.jalvotor.android.data;

import android.graphics.Bitmap;

/**
 * 定义优惠券Bean对象
 * @see com.jalvotor.android.data.CouponAllBean
 * 此对象为{@link com.jalvotor.android.data.CouponAllBean#getCoupons()}里存储的元素
 */

public class CouponBean implements SortInterface
{
    /** 会员卡标识，默认只要是优惠券就不是卡{@link #setbCard(boolean)} */
	private boolean bCard = false;
	/**
	 * id is also the sort key returned by getObjectKeyName.
	 */
	private String id;
	private String mach_count;
	private String mach_id;
	private String city_id;
	private String mach_address;
	private String mach_telphone;
	private String type;
	private String title;
	private String validate;
	private String content_pic;
	private String content_title;
	private String content_desc;
	private String desc;
	/**
	 * Kept as text. CouponAdapter parses it and shows 0 when it is missing or not a whole number.
	 */
	private String use_count;
	private String list_icon;
	private String list_bgimg;
	private String detail_bgimg;
	private String detail_icon;
	/**
	 * x and y are 0.0 until set directly or through setMachBean.
	 */
	private double x;
	private double y;
	private String status;

	/**
	 * iconBitmap and bCouponBack are only held here. Nothing in this class loads or releases them.
	 */
	private Bitmap iconBitmap = null;
	private String tdcode;
	private String add_to_passbook;
	private String show_flag;
	private String third_part_logo;
	private String is_td_code_url;

	/** The flag of coupon is or not expired */
	public String isExpired;

	/** Coupon expired statue */
	public static String STATUE_IS_EXPIRED = "0";
	/** Coupon not expired statue */
	public static String STATUE_NOT_EXPIRED = "1";
	/** Coupon Background Bitmap object */
	public Bitmap bCouponBack;

	// 排序标志位
	private String sort = "-1";

	/**
	 * Stays null until setMachBean gets a non-null merchant.
	 */
	private MachBean machBean = null;
	public String getIs_td_code_url(){
		return is_td_code_url;
	}

	public void setIs_td_code_url(String is_td_code_url){
		this.is_td_code_url = is_td_code_url;	
	}
	/**
	 * 获取desc
	 * @return desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 设置desc
	 * @param desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 获取具体id的iconbitmap对象
	 * @return id对应的iconbitmap对象
	 */
	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	/**
	 * 创建具体id的iconbitmap对象
	 * @param iconBitmap
	 */
	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}


	/**
	 * 优惠券显示标识
	 * @return Show Flag
	 */
	public String getShow_flag() {
		return show_flag;
	}

	/**
	 * 设置优惠券显示标识
	 * @param show_flag Show Flag
	 */
	public void setShow_flag(String show_flag) {
		this.show_flag = show_flag;
	}

	/**
	 * 优惠券状态
	 * @return Coupon Status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 设置优惠券状态
	 * @param status Coupon Status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 商家ID
	 * @return Merchant ID
	 */
	public String getMach_id() {
		return mach_id;
	}

	/**
	 * 设置商家ID
	 * @param mach_id Merchant ID
	 */
	public void setMach_id(String mach_id) {
		this.mach_id = mach_id;
	}

	/**
	 * 获取优惠券所属城市ID
	 * @return City ID
	 */
	public String getCity_id() {
		return city_id;
	}

	/**
	 * 设置优惠券所属城市ID
	 * @param city_id City ID
	 */
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * 获取优惠券ID
	 * @return Coupon ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置优惠券ID
	 * @param id Coupon ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获得优惠券类型
	 * @return Coupon Type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置优惠券类型
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获得详情页面的图标
	 * @return Detail Icon
	 */
	public String getDetail_icon() {
		return detail_icon;
	}

	/**
	 * 设置详情页面的列表图标
	 * @param detail_icon 详情页面的列表图标
	 */
	public void setDetail_icon(String detail_icon) {
		this.detail_icon = detail_icon;
	}

	/**
	 * 获取Detail Background image URL
	 * @return Detail Background image URL
	 */
	public String getDetail_bgimg() {
		return detail_bgimg;
	}

	/**
	 * 设置详情页面的背景图
	 * @param detail_bgimg 详情页面的背景图URL
	 */
	public void setDetail_bgimg(String detail_bgimg) {
		this.detail_bgimg = detail_bgimg;
	}

	/**
	 * 获取List Background image URL
	 * @return List Background image URL
	 */
	public String getList_bgimg() {
		return list_bgimg;
	}

	/**
	 * 设置列表背景图
	 * @param list_bgimg Background image URL
	 */
	public void setList_bgimg(String list_bgimg) {
		this.list_bgimg = list_bgimg;
	}

	/**
	 * 获取List Icon image URL
	 * @return List Icon image URL
	 */
	public String getList_icon() {
		return list_icon;
	}

	/**
	 * 设置列表小图标
	 * @param list_icon List Icon image URL
	 */
	public void setList_icon(String list_icon) {
		this.list_icon = list_icon;
	}

	/**
	 * 获取Coupon desc
	 * @return Coupon desc
	 */
	public String getCoupon_desc() {
		// Reads the same desc field as getDesc. setDesc and setCoupon_desc overwrite each other.
		return desc;
	}

	/**
	 * 设置优惠券describe
	 * @param desc Coupon desc
	 */
	public void setCoupon_desc(String desc) {
		this.desc = desc;
	}

	/**
	 * 获取优惠券使用次数
	 * @return 使用次数的文本
	 */
	public String getUse_count() {
		return use_count;
	}

	/**
	 * 设置优惠卷使用次数
	 * @param use_count used count
	 */
	public void setUse_count(String use_count) {
		this.use_count = use_count;
	}

	/**
	 * 获取优惠卷名称
	 * @return 优惠券名称
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置优惠卷名称
	 * @param title 优惠券名称
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取优惠卷有效期
	 * @return validate
	 */
	public String getValidate() {
		return validate;
	}

	/**
	 * 设置优惠卷有效期
	 * @param validate 优惠券有效期
	 */
	public void setValidate(String validate) {
		this.validate = validate;
	}

	/**
	 * 获取优惠卷标题<br>
	 * @return 优惠券标题
	 */
	public String getContent_title() {
		return content_title;
	}

	/**
	 * 设置优惠券标题
	 * @param content_title 优惠券标题
	 */
	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}

	/**
	 * 获取优惠券详细介绍-描述
	 * @return 优惠券详细介绍
	 */
	public String getContent_desc() {
		return content_desc;
	}

	/**
	 * 设置优惠券描述-详细介绍
	 * @param content_desc 详细介绍
	 */
	public void setContent_desc(String content_desc) {
		this.content_desc = content_desc;
	}

	/**
	 * 获取商家地址
	 * @return 商家地址
	 */
	public String getMach_address() {
		return mach_address;
	}

	/**
	 * 保存商家地址
	 * @param mach_address 商家地址
	 */
	public void setMach_address(String mach_address) {
		this.mach_address = mach_address;
	}

	/**
	 * 获取商家电话
	 * @return 商家电话
	 */
	public String getMach_telphone() {
		return mach_telphone;
	}

	/** The coupon's telephone, or its merchant's when the coupon has none. */
	public String getCallTelphone() {
		if ((mach_telphone == null || mach_telphone.equals("")) && machBean != null) {
			return machBean.getTelphone();
		}
		return mach_telphone;
	}

	/**
	 * 保存商家电话
	 * @param mach_telphone 商家电话
	 */
	public void setMach_telphone(String mach_telphone) {
		this.mach_telphone = mach_telphone;
	}

	/**
	 * 获取优惠券所属商家个数
	 * @return 商家个数
	 */
	public String getMach_count() {
		return mach_count;
	}

	/**
	 * 设置优惠券所属商家个数
	 * @param mach_count 所属多个商家数量
	 */
	public void setMach_count(String mach_count) {
		this.mach_count = mach_count;
	}

	/**
	 * 获取优惠券二维码
	 * @return 二维码
	 */
	public String getTdcode() {
		return tdcode;
	}

	/**
	 * 设置优惠券二维码
	 * @param tdcode 二维码
	 */
	public void setTdcode(String tdcode) {
		this.tdcode = tdcode;
	}

	/**
	 * 获取会员卡是否添加到了PassBook的标志位
	 * @return Is added to Passbook
	 */
	public String getAdd_to_passbook() {
		return add_to_passbook;
	}

	/**
	 * 设置时候添加到了PassBook
	 * @param add_to_passbook Is added to Passbook
	 */
	public void setAdd_to_passbook(String add_to_passbook) {
		this.add_to_passbook = add_to_passbook;
	}

	/**
	 * 排序接口实现
	 * 获取对象标识
	 */
	@Override
	public String getObjectKeyName() {
		// Returns id, so coupons with equal ids share a key. Before setId it is null.
		return id;
	}

	/**
	 * 获取会员卡标志位
	 *
	 * @return Card flag
	 */
	public boolean isbCard() {
		// False by default, and only setbCard changes it.
		return bCard;
	}

	/**
	 * 设置会员卡
	 *
	 * @param bCard Card flag
	 */
	public void setbCard(boolean bCard) {
		this.bCard = bCard;
	}

	/**
	 * 获取优惠券商圈X坐标
	 * @return X
	 */
	public double getX() {
		return x;
	}

	/**
	 * 设置优惠券坐标
	 * @param x X
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * 获取优惠券 坐标Y
	 * @return Y
	 */
	public double getY() {
		return y;
	}

	/**
	 * 设置优惠券坐标Y
	 * @param y Y
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * 获取优惠券的Content picture URL
	 * @return Content picture URL
	 */
	public String getContent_pic() {
		return content_pic;
	}

	/**
	 * 设置优惠券的Content picture URL
	 * @param content_pic Content picture URL
	 */
	public void setContent_pic(String content_pic) {
		this.content_pic = content_pic;
	}

	/**
	 * 获取优惠券过期标识
	 * @return 过期标识
	 */
	public String getIsExpired() {
		return isExpired;
	}

	/**
	 * 设置优惠券过期标识
	 * @param isExpired 过期标识
	 */
	public void setIsExpired(String isExpired) {
		this.isExpired = isExpired;
	}

	/**
	 * 获取优惠券过期标识
	 * @return 过期标识
	 */
	public static String getSTATUE_IS_EXPIRED() {
		// These status values are static, so they are shared by every CouponBean.
		return STATUE_IS_EXPIRED;
	}

	/**
	 * 设置优惠券过期标识
	 * @param isExpired 过期标识
	 */
	public static void setSTATUE_IS_EXPIRED(String isExpired) {
		// Changes the class-wide value. Every later comparison against STATUE_IS_EXPIRED, from any
		// coupon, uses the new string.
		STATUE_IS_EXPIRED = isExpired;
	}

	/**
	 * 获取优惠券过期标识
	 * @return 过期标识
	 */
	public static String getSTATUE_NOT_EXPIRED() {
		return STATUE_NOT_EXPIRED;
	}

	/**
	 * 设置优惠券过期标识
	 * @param isExpired 过期标识
	 */
	public static void setSTATUE_NOT_EXPIRED(String isExpired) {
		// Same class-wide effect for STATUE_NOT_EXPIRED.
		STATUE_NOT_EXPIRED = isExpired;
	}

	/**
	 * 获取优惠券背景图Bitmap对象
	 * @return 优惠券背景图Bitmap对象
	 */
	public Bitmap getbCouponBack() {
		return bCouponBack;
	}

	/**
	 * 设置优惠券背景图Bitmap对象
	 * @param couponBack 优惠券背景图Bitmap对象
	 */
	public void setbCouponBack(Bitmap couponBack) {
		bCouponBack = couponBack;
	}


	/**
	 * 获取第三方LOGO
	 * @return 第三方LOGO
	 */
	public String getThird_part_logo() {
		return third_part_logo;
	}

	/**
	 * 设置第三方LOGO
	 * @param third_part_logo 第三方LOGO
	 */
	public void setThird_part_logo(String third_part_logo) {
		this.third_part_logo = third_part_logo;
	}

	/**
	 * 获取排序标志位
	 * @return Sort
	 */
	public String getSort() {
		// Returns "-1" until setSort is called.
		return sort;
	}

	/**
	 * 设置排序标志位
	 * @param sort Sort
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * 额外信息：关联到本优惠券的商家信息
	 * <br/>默认为Null
	 * <br/>如果不为Null,更新到{@link #mach_address}等对象里
	 * @return MachBean 额外商家信息
	 */
	public MachBean getMachBean() {
		return machBean;
	}

	/**
	 * 关联商家信息<br/>
	 * 默认为Null
	 *	<br/>如果不为Null,更新到{@link #mach_address}等对象里
	 * @param machBean
	 */
	public void setMachBean(MachBean machBean) {
		// A null merchant is ignored, and the previous machBean and copied fields remain. Fields
		// are copied at call time, so later changes to the merchant are not mirrored here.
		if (machBean != null) {
			//将关联的对象传递出来,主要是一些地址对象信息
			this.machBean = machBean;
			//设置地址等信息
			setMach_address(machBean.getAddress());
			setMach_count(machBean.getMach_count());
			setMach_id(machBean.getMach_id());
			setMach_telphone(machBean.getTelphone());
			setMach_count(machBean.getMach_count());
			setCity_id(machBean.getCity_id());
			// The merchant's coordinates replace any x and y set earlier.
			setX(machBean.getX());
			setY(machBean.getY());
		}
	}

}
