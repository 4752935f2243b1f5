/*
 * One product category held in public fields, with equality by id.
 */
package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

public class ProductCategoryInfo implements Serializable {
    public int FEnable; //类型是否有效,1表示有效
    public String FId; //类型id
    public String FMerchantUid; //商家UID
    public int FSortLocation; //排序位置
    public String FTypeDes; //类型说明(用于在有效类型中排序)
    public int FirstIndex;//是否首选项

    @Override
    public boolean equals(Object obj) {
        // Only FId is compared, so categories with the same id but different other fields are
        // equal.
        return FId.equals(((ProductCategoryInfo)obj).FId);
    }
}
