/*
 * Groups a flat goods list by enabled category for display. getProductList walks commTypeList in
 * order and collects the goods whose comm_type_id equals each enabled category's FId. It stamps
 * each good with its category's FSortLocation and a running position, and records where each
 * category starts. Leftover goods go last under a made-up "其他" category. Each call rebuilds
 * mEnabledList and mValidCategory, so read mValidCategory only after calling getProductList.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息表
 */
public class ProductResponse extends BaseResponse implements Serializable
{

    private static final long serialVersionUID = 8016000165029643329L;
    /**
     * Raw goods as received; the list is never reordered here, but its goods get their index
     * fields set by getProductList.
     */
    private List<GoodsInfo>                list;
    /**
     * 广告list
     */
    public List<CommercialInfo>            advList;
    /**
     * 商铺图片
     */
    public String                          big_src;
    /**
     * 小图片
     */
    public String                          small_src;
    public String                          shop_consume_way;
    /**
     * 商铺id
     */
    public String                          merchant_id;
    /**
     * 已启用的商品列表
     */
    List<GoodsInfo>                        mEnabledList;

    /**
     * Categories in the order their goods will appear; only those with FEnable == 1 get goods
     * grouped under them.
     */
    private List<ProductCategoryInfo>      commTypeList;


    /**
     * Holds the enabled categories that matched at least one good, then "其他" if goods were left
     * over; stays empty whenever the raw list is returned.
     */
    public List<ProductCategoryInfo> mValidCategory;

    public List<GoodsInfo> getProductList()
    {
        mEnabledList = new ArrayList<GoodsInfo>();
        mValidCategory = new ArrayList<ProductCategoryInfo>();
        if (!ListUtils.isEmpty(commTypeList))
        {
            // 只有一个分类时直接返回原始列表
            if (!ListUtils.isEmpty(commTypeList) && commTypeList.size() == 1)
            {
                // With one category, goods get no index fields and mValidCategory stays empty.
                return list;
            }
            // With no goods and two or more categories, this is skipped and an empty mEnabledList
            // is returned.
            if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(commTypeList))
            {
                AppLog.debug("goods_info_response1", list.size() + "");
                // Counts across all categories, not per category. Example: enabled A with a1 and
                // a2, disabled B with b1, enabled C with c1 gives a1=0, a2=1, c1=2, A.FirstIndex
                // 0, C.FirstIndex 2, then b1 appended under "其他" with FirstIndex 3.
                int index = 0;
                for (ProductCategoryInfo categoryInfo : commTypeList)
                {
                    AppLog.debug("goods_info_response__name", "category_name" + categoryInfo.FTypeDes);
                    // 没有启用的分类不添加到分类表中
                    if (categoryInfo.FEnable == 1)
                    {
                        List<GoodsInfo> categotyList = new ArrayList<GoodsInfo>();
                        boolean isFirst = false;
                        for (GoodsInfo goodsInfo : list)
                        {
                            if (categoryInfo.FId.equals(goodsInfo.comm_type_id))
                            {
                                // 一些uiIndex状态的设置
                                goodsInfo.categoryIndex = categoryInfo.FSortLocation;
                                goodsInfo.goodsIndex = index;
                                if (!isFirst)
                                {
                                    categoryInfo.FirstIndex = goodsInfo.goodsIndex;
                                    isFirst = true;
                                }
                                // mEnabledList添加goodsInfo
                                mEnabledList.add(goodsInfo);
                                categotyList.add(goodsInfo);
                                AppLog.debug("goods_info_response2", goodsInfo.comm_name + "");
                                index++;
                            }
                        }
                        if (categotyList.size() > 0)
                        {
                            mValidCategory.add(categoryInfo);
                        }
                    }
                }
                // 没有归入已启用分类的商品追加到列表末尾
                if (!ListUtils.isEmpty(list))
                {
                    // Equal sizes mean every good landed in an enabled category, so no "其他" entry
                    // is added.
                    if (mEnabledList.size() < list.size())
                    {
                        ProductCategoryInfo info = new ProductCategoryInfo();
                        info.FirstIndex = mEnabledList.size();
                        info.FTypeDes = "其他";
                        info.FEnable = 1;
                        // removeAll works on a copy, so the list field stays whole. The copy holds
                        // only the goods outside enabled categories. Those goods are appended with
                        // their indexes left as they were.
                        List<GoodsInfo> otherList = new ArrayList<GoodsInfo>(list);
                        otherList.removeAll(mEnabledList);
                        mEnabledList.addAll(otherList);
                        mValidCategory.add(info);
                    }
                }
            }
            AppLog.debug("goods_info_response3", mEnabledList.size() + "");
            return mEnabledList;
        }
        else
        {

            return list;
        }
    }
}
