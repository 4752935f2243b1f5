/*
 * Holds one rule as three strings: a sender number, a check code length and keywords. The length
 * is kept as text, so any caller needing a number must parse it.
 */
package com.jalvotor.android.data;

public class SmsFillRuleItem{
    private String sender_number;
    private String check_code_len;
    private String keywords;

    public String getSender_number() {
        return sender_number;
    }

    public void setSender_number(String sender_number) {
        this.sender_number = sender_number;
    }

    public String getCheck_code_len() {
        return check_code_len;
    }

    public void setCheck_code_len(String check_code_len) {
        this.check_code_len = check_code_len;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
