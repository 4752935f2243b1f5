/*
 * Response with an integer error code named err_code and the beacon list.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class BeaconInfoResponse {

    public int err_code;
    public List<BeaconInfo> list;

}
