/*
 * Holds the fields of a charge request and renders them three ways: getString writes all nine
 * fields as a brace-wrapped key:"value" list, toString writes only four of them, and
 * getSignatureString joins six key-value pairs for signing.
 */
package com.jalvotor.android.reconstruct.entity;

public class ChargeInfo {
    public String act;
    public String st;
    public String timeStamp;
    public String appkey;
    public String goUrl;
    public String token;
    public String userId;
    public String userName;
    public String sign;

    /**
     * Keys are unquoted and values quoted; a null field prints as the text null, so a null act
     * gives act:"null".
     */
    public String getString() {
        String result = "act:";
        String result2 = "st:";
        String result3 = "appkey:";
        String result4 = "userId:";
        String result5 = "userName:";
        String result6 = "timeStamp:";
        String result7 = "goUrl:";
        String result8 = "token:";
        String result9 = "sign:";
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        buffer.append(result);
        buffer.append("\"" + act + "\",");
        buffer.append(result2);
        buffer.append("\"" + st + "\",");
        buffer.append(result3);
        buffer.append("\"" + appkey + "\",");
        buffer.append(result4);
        buffer.append("\"" + userId + "\",");
        buffer.append(result5);
        buffer.append("\"" + userName + "\",");
        buffer.append(result6);
        buffer.append("\"" + timeStamp + "\",");
        buffer.append(result7);
        buffer.append("\"" + goUrl + "\",");
        buffer.append(result8);
        buffer.append("\"" + token + "\",");
        buffer.append(result9);
        buffer.append("\"" + sign + "\"");
        buffer.append("}");
        return buffer.toString();
    }

    @Override
    public String toString() {
        return "{" +
                "act:" + "\"" + act + "\"" + "," +
                "st:" + "\"" + st + "\"" + "," +
                "appkey:" + "\"" + appkey + "\"" + "," +
                "timeStamp:" + "\"" + timeStamp + "\"" +
                "}";
    }

    /**
     * Pairs appear in a fixed alphabetical key order with no separators, followed by a constant
     * suffix; with appkey k and goUrl g the result starts appkeykgoUrlg. The act, st and sign
     * fields are not part of it.
     */
    public String getSignatureString() {
        String result = "appkey";
        String result2 = "goUrl";
        String result3 = "timeStamp";
        String result4 = "token";
        String result5 = "userId";
        String result6 = "userName";
        String string = "YOUR_SIGN_SECRET";
        return result + appkey + result2 + goUrl + result3 + timeStamp + result4 + token + result5 + userId + result6
                + userName + string;
    }

}
