/*
 * Holds one tag-length-value item and writes it as bytes: four tag bytes, four length bytes, then
 * the value. setV stores a copy of the given array and sets length to its size, so the two agree
 * when the value is set through it.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.reconstruct.util.ByteUtils;

import java.io.Serializable;

/**
 * java版tlv通用类
 */
public class TLV implements Serializable
{
    protected int tag = 0;

    protected int length = 0;

    protected byte[] value;

    public int getT()
    {
        return tag;
    }

    public void setT(final int t)
    {
        this.tag = t;
    }

    public int getL()
    {
        return length;
    }

    public void setL(final int l)
    {
        this.length = l;
    }

    public byte[] getV()
    {
        return value;
    }

    public void setV(byte[] v)
    {
        this.value = v.clone();
        this.value = this.value;
        setL(value.length);
    }

    public byte[] toTLVBytes()
    {
        byte[] data;
        // With no value the result is 8 bytes, the tag followed by four zero length bytes.
        if (value == null)
        {
            data = new byte[8];
            System.arraycopy(ByteUtils.intToBeBytes(tag), 0, data, 0, 4);
        }
        else
        {
            // Example: a 3-byte value gives 11 bytes, with the value at positions 8 to 10; length
            // must not exceed value.length or arraycopy throws.
            data = new byte[8 + length];
            System.arraycopy(ByteUtils.intToBeBytes(tag), 0, data, 0, 4);

            System.arraycopy(ByteUtils.intToBeBytes(length), 0, data, 4, 4);
            System.arraycopy(value, 0, data, 8, length);
        }

        return data;
    }

}
