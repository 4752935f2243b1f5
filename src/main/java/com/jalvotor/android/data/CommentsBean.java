/*
 * Plain holder for one merchant review: author, score, date string and text, set through the
 * four-argument constructor or directly on the public fields.
 */
package com.jalvotor.android.data;

/**
 * 商户评论数据模型
 * 
 */
public class CommentsBean
{
	public String user;    	// 用户名
	public int score;		// 评分
	public String date;		// 评论日期
	public String content; 	// 评论内容

	public CommentsBean()
	{
	}

	public CommentsBean(String user, int score, String date, String content)
	{
		this.user = user;
		this.score = score; 
		this.date = date;
		this.content = content;
	}
}
