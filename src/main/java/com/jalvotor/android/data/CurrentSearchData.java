/*
 * Keeps the current search keyword and merchant results; the list is created once and cleared in
 * place, so references from getMachShopList stay valid.
 */
package com.jalvotor.android.data;

import java.util.ArrayList;

/**
 * 当次搜索结果数据控制类，此类控制当次搜索的相关信息
 */
public class CurrentSearchData 
{
	/** 当次关键词 */
	public String searchKeyWord;
	
	/** 当次搜索商户列表 */
	public ArrayList<OtherMachBean> searchedShopList;
	
	public CurrentSearchData()
	{
		searchKeyWord = null;
		searchedShopList = new ArrayList<OtherMachBean>();
	}
	
	/**
	 * 获取当次搜索商家列表
	 * @return 当次搜索商家列表
	 */
	public ArrayList<OtherMachBean> getMachShopList()
	{
		return searchedShopList;
	}
	
	/**
	 * 清空上一次查询结果数据
	 */
	public void cleanLastSearchData()
	{
		searchKeyWord = null;
		if (searchedShopList.size() > 0)
		{
			searchedShopList.clear();
		}
	}
}
