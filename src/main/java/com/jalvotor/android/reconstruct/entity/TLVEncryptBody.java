/*
 * A TLV whose constructor fixes its tag; setV supplies the value.
 */
package com.jalvotor.android.reconstruct.entity;

public class TLVEncryptBody extends TLV
{
    public TLVEncryptBody()
    {
        super();
        tag = 0xF0000070;
    }
}
