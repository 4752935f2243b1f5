/*
 * Encrypts a password through the native library loaded at class init and formats the result.
 * encrypt(String) rejects an empty password, converts the rest to ASCII and hands the bytes to
 * native encrypt(byte[]), which fills enc_wd and time_stamp. getEncryptPasswd must follow a
 * successful call and returns the BcdEncode of the timestamp, then the fixed sha string, then the
 * encrypted bytes as ASCII text.
 */
package com.gardatec.input;

public class EncUtil
{
    private String server_time_stamp;
    //由本地方法encrypt(byte[])设置
    private int time_stamp;
    private byte[] raw_wd;
    //由本地方法encrypt(byte[])设置
    private byte[] enc_wd;
    private String sha;

    static
    {
        System.loadLibrary("tenpayutils4leshua");
    }

    public EncUtil()
    {
        server_time_stamp = "0";
        sha = "F0D6C4CEE093903BFD05D6303A581B97E8442ABD";
    }

    public boolean encrypt(String pwd)
    {
        // Cleared first, so after an empty or unconvertible password getEncryptPasswd returns null
        // instead of an older result.
        raw_wd = null;
        enc_wd = null;
        if (pwd.length() > 0)
        {
            try
            {
                raw_wd = pwd.getBytes("ASCII");
            }
            catch (Exception e)
            {
                return false;
            }
            return encrypt(raw_wd);
        }
        return false;
    }

    //调用encrypt(String pwd)后，可以通过此函数，取得passwd的值
    public String getEncryptPasswd()
    {
        String passwd = null;
        if (enc_wd != null)
        {
            try
            {
                passwd = new String(enc_wd, "ASCII");
            }
            catch (Exception e)
            {
                return null;
            }
            passwd = new StringBuffer().append(new BCDEncUtil().BcdEncode(getTimeStamp()))
                    .append(sha).append(passwd).toString();
        }
        return passwd;
    }

    public String getTimeStamp()
    {
        return String.valueOf(time_stamp);
    }

    public void setTimeStamp(String timeStamp)
    {
        this.server_time_stamp = timeStamp;
    }

    private native boolean encrypt(byte[] paramArrayOfByte);
}
