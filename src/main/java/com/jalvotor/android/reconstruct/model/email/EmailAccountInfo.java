package com.jalvotor.android.reconstruct.model.email;

import com.google.gson.annotations.SerializedName;
import com.jalvotor.android.reconstruct.util.DesUtil;

public class EmailAccountInfo {

    private String emailAccount;

    private String emailPasswd;

    @SerializedName("emaiLoginRule")
    private EmailRuleInfo emailRuleInfo;


    public String getEmailAccount() {
        return emailAccount;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    public String getEmailPasswd() throws Exception {
        return DesUtil.decrypt(emailPasswd);
    }

    public void setEmailPasswd(String emailPasswd) {
        this.emailPasswd = emailPasswd;
    }

    public EmailRuleInfo getEmailRuleInfo() {
        return emailRuleInfo;
    }

    public void setEmailRuleInfo(EmailRuleInfo emailRuleInfo) {
        this.emailRuleInfo = emailRuleInfo;
    }
}
