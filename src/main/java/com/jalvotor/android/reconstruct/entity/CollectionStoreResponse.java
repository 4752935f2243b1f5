/*
 * Response with String error code, message and tip, and the saved shop list.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class CollectionStoreResponse {
    public String error_code;
    public String error_msg;
    public String error_tip;
    public List<CollectionStoreInfo> list;
}
