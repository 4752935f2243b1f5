/*
 * A TLV whose constructor fixes its tag; setV supplies the value.
 */
package com.jalvotor.android.reconstruct.entity;

public class TLVBase extends TLV
{
    public TLVBase()
    {
        super();
        tag = 0xFF001234;
    }
}
