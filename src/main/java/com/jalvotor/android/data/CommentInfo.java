package com.jalvotor.android.data;

/**
 * The individual shop comment info entity 
 *
 */
public class CommentInfo
{
    /**
     * These four fields are read and written directly, and only the credit_ fields below have
     * accessors. The two groups are independent, so setting one never fills the other.
     */
    public String user;   //user name
    public int score;     //score
    public String content;  //comment
	public String date;   //generate time
	//	用户评论数据
	public String credit_content;
	public String credit_uin;
	/**
	 * Stays 0 until setCredit_credit is called.
	 */
	public int credit_credit;
	public String credit_date;

	/**
	 * 设置意见
	 * @param content 意见内容
	 */
	public void setCredit_content(String content)
	{
		this.credit_content = content;
	}

	/**
	 * 设置用户id
	 * @param credit_uin 用户id
	 */
	public void setCredit_uin(String credit_uin)
	{
		this.credit_uin = credit_uin;
	}

	/**
	 * 设置威望度
	 * @param credit_credit 威望度
	 */
	public void setCredit_credit(int credit_credit)
	{
		this.credit_credit = credit_credit;
	}

	/**
	 * 设置日期
	 * @param credit_date 日期
	 */
	public void setCredit_date(String credit_date)
	{
		this.credit_date = credit_date;
	}

	/**
	 * 获取用户评论
	 * @return 意见
	 */
	public String getCredit_content()
	{
		return this.credit_content;
	}

	/**
	 * 获取用户id
	 * @return 用户id
	 */
	public String getCredit_uin()
	{
		return this.credit_uin;
	}

	/**
	 * 获取威望度
	 * @return 威望度
	 */
	public int getCredit_credit()
	{
		return this.credit_credit;
	}

	/**
	 * 获取评论日期
	 * @return 日期
	 */
	public String getCredit_date()
	{
		return this.credit_date;
	}

}
