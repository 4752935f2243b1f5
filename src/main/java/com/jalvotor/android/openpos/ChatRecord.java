package com.jalvotor.android.openpos;

/** One answered feedback question as stored per user: ask id, question, answer and answer time. */
public class ChatRecord {
	public String askId;
	public String question;
	public String answer;
	public String answerTime;
}
