/*
 * Holds the coupon page's start-up data as five public lists: coupons, adverts, hot or category
 * items, range entries and default category entries. The nested classes are inner, not static, so
 * they are created through an instance, as in data.new AdInfo(). couponPageInitDataClean empties
 * the lists in place, so holders of the list references see them empty.
 */
package com.jalvotor.android.data;

import java.util.ArrayList;

/**
 * 优惠券页面初始化数据
 *
 */
public class CouponPageInitData 
{
	/** 优惠券对象 */
    public class PageCouponsInfo
    {
    	/** 优惠券名称 */
    	public String name;
    	/** 优惠券logo图片 */
    	public String logoUrl;
    	/** 响应逻辑 */
    	public String action;
    	/** 请求参数 */
    	public String key;
    };
    
    /** 广告对象 */
    public class AdInfo
    {
    	/** 广告图片 */
    	public String imageUrl;
    	
    	/** 广告响应动作 */
    	public String action;
    };
    
    /** 热点或分类对象 */
    public class ClassItem
    {
    	/** 热点或分类名称 */
    	public String className;
    	
    	/** 热点或分类值 */
    	public int classValue;
    	
    	/** 子项 */
    	public ArrayList<CommonInfoClass> classSmallList = new ArrayList<CommonInfoClass>();
    };
    
    /** 优惠券对象列表 */
    public ArrayList<PageCouponsInfo> pageCoupons = new ArrayList<CouponPageInitData.PageCouponsInfo>();
    
    /** 所有广告对象列表 */
    public ArrayList<AdInfo> adverts = new ArrayList<CouponPageInitData.AdInfo>();
    
    /** 热点分类列表 */
    public ArrayList<ClassItem> classItemList = new ArrayList<CouponPageInitData.ClassItem>();
    
    /** 区域信息列表 */
    public ArrayList<CommonInfoClass> rangeInfoList = new ArrayList<CommonInfoClass>();
    
    /** 默认分类信息列表 */
    public ArrayList<CommonInfoClass> categoryInfoList = new ArrayList<CommonInfoClass>();
    
    /** 数据清空 */
    public void couponPageInitDataClean()
    {
    	// Each list is checked for null because the public fields can be reassigned by other code;
    	// clear keeps the same list objects.
    	if(pageCoupons != null)
    	{
    		pageCoupons.clear();
    	}
    	
    	if(adverts != null)
    	{
    		adverts.clear();
    	}
    	
    	if(classItemList != null)
    	{
    		classItemList.clear();
    	}
    	
    	if(rangeInfoList != null)
    	{
    		rangeInfoList.clear();
    	}
    	
    	if(categoryInfoList != null)
    	{
    		categoryInfoList.clear();
    	}
    }
}
