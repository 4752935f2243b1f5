/* Stand-in for the Tencent QQ open API's user profile result. */
package com.tencent.tauth.bean;

public class UserInfo {
    private final String nickName;
    private final String icon30;
    private final String icon50;
    private final String icon100;

    public UserInfo(String nickName, String icon30, String icon50, String icon100) {
        this.nickName = nickName;
        this.icon30 = icon30;
        this.icon50 = icon50;
        this.icon100 = icon100;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon_30() {
        return icon30;
    }

    public String getIcon_50() {
        return icon50;
    }

    public String getIcon_100() {
        return icon100;
    }
}
