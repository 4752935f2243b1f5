/*
 * Serializable ad entry with an id, image, detail URL and discount and copy texts; its
 * serialVersionUID is fixed.
 */
package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

public class CommercialInfo implements Serializable {

    private static final long serialVersionUID = -7081025435124043769L;
    public String adv_id;
    public String adv_img;
    public String adv_detail_url;
    public String f_discount;
    public String f_copy;

}
