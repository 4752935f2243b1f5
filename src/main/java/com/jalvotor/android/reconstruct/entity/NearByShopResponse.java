/*
 * Holds a nearby-shop reply and filters its shop list on every read. The error fields that the
 * accessors use are inherited from BaseResponse. It is Serializable with a fixed serialVersionUID.
 */
package com.jalvotor.android.reconstruct.entity;

import android.text.TextUtils;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NearByShopResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 6006109876016824086L;

    private List<NearbyShopInfo> list;
    private String big_src;
    private String small_src;
    List<NearbyShopInfo> validList = new ArrayList<>();

    public String getError_tip() {
        return error_tip;
    }

    public void setError_tip(String error_tip) {
        this.error_tip = error_tip;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getBig_src() {
        return big_src;
    }

    public void setBig_src(String big_src) {
        this.big_src = big_src;
    }

    /**
     * A shop is kept only when it has a non-empty name and an empty adv_url. For example, shops
     * (name "A", adv_url ""), (name "B", adv_url set) and (name "", adv_url "") leave only A.
     */
    public List<NearbyShopInfo> getList() {
        // An empty list is returned as stored, so the caller gets the raw object rather than
        // validList.
        if (ListUtils.isEmpty(list)) {
            return  list;
        } else {
            // validList is cleared and refilled on each call and the same object is returned, so a
            // list taken from an earlier call changes too.
            validList.clear();
            for (NearbyShopInfo shopInfo : list) {
                if (!TextUtils.isEmpty(shopInfo.getShop_name())
                        && TextUtils.isEmpty(shopInfo.getAdv_url())) {
                    validList.add(shopInfo);
                }
            }
            return validList;
        }
    }

    public void setList(List<NearbyShopInfo> list) {
        this.list = list;
    }

    public String getSmall_src() {
        return small_src;
    }

    public void setSmall_src(String small_src) {
        this.small_src = small_src;
    }

    @Override
    public String toString() {
        // Prints the unfiltered list.
        return "NearByShopResponse{" +
                "list=" + list +
                '}';
    }

}
