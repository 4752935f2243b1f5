/*
 * Response holding an integer error code and the list of delivery addresses.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.DeliveryAddressBean;

import java.util.List;

public class AddressResponse {
    public int error_code;
    public List<DeliveryAddressBean> addrs;
}
