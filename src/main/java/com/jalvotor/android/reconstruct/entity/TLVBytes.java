/*
 * A TLV whose constructor fixes its tag; setV supplies the value.
 */
package com.jalvotor.android.reconstruct.entity;

public class TLVBytes extends TLV
{
    public TLVBytes()
    {
        super();
        tag = 0xF0000040;
    }
}
