package com.jalvotor.android.data;

import android.widget.LinearLayout;

/**
 * 商家内容详情显示状况的实体bean
 *
 */
public class ContentViewBean
{
	/**
	 * 详情页面布局对象
	 */
	private LinearLayout linearLayout;
	
	/**
	 * 显示行标识，默认为-1
	 */
	private int showLine = -1;
	
	/**
	 * 获取详情父容器
	 * @return LinearLayout
	 */
	public LinearLayout getLinearLayout() 
	{
		return linearLayout;
	}

	/**
	 * 设置详情父容器
	 * @param linearLayout 详情父容器对象
	 */
	public void setLinearLayout(LinearLayout linearLayout) 
	{
		this.linearLayout = linearLayout;
	}

	/**
	 * 获取显示行标识
	 * @return 显示行标识
	 */
	public int getShowLine() 
	{
		// Returns -1 until setShowLine is called, so an unset value differs from any non-negative
		// line.
		return showLine;
	}

	/**
	 * 设置显示行标识
	 * @param showLine 显示行标识
	 */
	public void setShowLine(int showLine) 
	{
		this.showLine = showLine;
	}
	
	

}
