/*
 * Builds the header TLV, whose 11-byte value packs user type, login type, app version, business
 * code, sequence number and crypt method. Seq is static, so all instances share one counter and
 * each constructor bumps it. Call the setters first and then setV(), which copies the current
 * fields into the value; later setter calls leave already packed bytes alone. Sign is stored but
 * not packed.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.reconstruct.util.ByteUtils;

public class TLVHead extends TLV
{
    public static short Seq = 0;
    private byte UserType = 2;
    private byte LoginType = 1;
    private int AppVersion = 100002;
    private short Business = 30;
    private String Sign;
    private byte CryptMethod = 10;

    public TLVHead()
    {
        this.Seq++;
        if(Seq > 0xffff)
            Seq = 0;
        tag = 0xF0000010;
    }

    public int getUserType()
    {
        return UserType;
    }

    public int getLoginType()
    {
        return LoginType;
    }

    public int getAppVersion()
    {
        return AppVersion;
    }
    
    public void setAppVersion(int appVersion) {
        this.AppVersion = appVersion;
    }

    public int getBusiness()
    {
        return Business;
    }

    public int getSeq()
    {
        return Seq;
    }

    public int getCryptMethod()
    {
        return CryptMethod;
    }

    public String getSign()
    {
        return Sign;
    }

    public void setSign(final String sign)
    {
        Sign = sign;
    }

    public void setUserType(final byte userType)
    {
        UserType = userType;
    }

    public void setLoginType(final byte loginType)
    {
        LoginType = loginType;
    }


    public void setBusiness(final short business)
    {
        Business = business;
    }

    /**
     * Writes the shared static counter, so it sets the sequence seen by every head, not only this
     * one.
     */
    public void setSeq(final short seq)
    {
        Seq = seq;
    }

    public void setCryptMethod(final byte cryptMethod)
    {
        CryptMethod = cryptMethod;
    }

    public void setV()
    {
        // Byte 0 is user type, 1 login type, 2-5 app version, 6-7 business, 8-9 Seq, 10 crypt
        // method; the inherited setV then sets length to 11.
        byte[] data = new byte[11];
        data[0] = UserType;
        data[1] = LoginType;
        System.arraycopy(ByteUtils.intToBeBytes(AppVersion), 0, data, 2, 4);
        System.arraycopy(ByteUtils.shortToBeBytes(Business), 0, data, 6, 2);
        System.arraycopy(ByteUtils.shortToBeBytes(Seq), 0, data, 8, 2);
        data[10] = CryptMethod;
        setV(data);
    }

}
