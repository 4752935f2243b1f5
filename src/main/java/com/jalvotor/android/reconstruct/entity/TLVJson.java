/*
 * A TLV whose constructor fixes its tag; setV supplies the value.
 */
package com.jalvotor.android.reconstruct.entity;

public class TLVJson extends TLV
{


    public TLVJson()
    {
        super();
        tag = 0xF0000030;
    }

}
