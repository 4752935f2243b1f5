/*
 * Holds the card bag's coupon list, ordered by numeric sort value from highest to lowest, together
 * with a pending list of coupons whose sort or status changed and must be sent to the server. A
 * sort of "-1" marks a new, unnumbered coupon, and Integer.MAX_VALUE marks one to push to the top.
 * setCouponList, resortNewItem and refreshNewItem turn both markers into real numbers above the
 * current maximum and queue those coupons. getNeedUpdateJson serializes the pending list and then
 * empties it, so each change is sent once.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.phone.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardBagCouponData {
    /**
     * May be null after clearAllData; getCouponList and deleteCoupon create a new empty list
     * lazily.
     */
    private ArrayList<CouponBean> couponList = new ArrayList<CouponBean>();
    /**
     * Each coupon added here first drops earlier entries with the same id, compared ignoring case,
     * so a coupon's latest state replaces its older one.
     */
    private ArrayList<CouponBean> NeedUpdateCouponList = new ArrayList<CouponBean>();
    private CouponInfoComparator comparator = new CouponInfoComparator();
    private CouponInfoComparatorForBigesSort comparatorForBigesSort = new CouponInfoComparatorForBigesSort();
    private int bigestSort = 0;// 获取最大的先序号

    /***
     * 返回要显示的卡包所有卡类表
     * 
     * @return
     */
    public ArrayList<CouponBean> getCouponList() {
        // The placeholder with id "-1" is inserted into the stored list itself, so later sorting
        // and the JSON code see it too; the id check keeps repeated calls from adding a second
        // one.
        if (null == couponList) {
            couponList = new ArrayList<CouponBean>();
        }
        CouponBean coupon = new CouponBean();
        coupon.setType("0");
        coupon.setStatus("0");// 这两个值是代表全部的，现在处理用来标识默认第一个卡包的
        coupon.setId("-1");
        if (couponList.size() == 0 || !couponList.get(0).getId().equals("-1")){
        	couponList.add(0, coupon);
        }
        return couponList;
    }

    /**
     * 初始化卡包类表数据
     */
    public void init(String jsonArray) {
        // A parse failure is only printed, and couponList keeps its previous value.
        try {
            couponList = JSONBeanUtil.parseCouponList(jsonArray).getCoupons();
            setCouponList(couponList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initCoupon(CouponAllBean couponAllBean) {
        try {
            couponList = couponAllBean.getCoupons();
            setCouponList(couponList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 初始化卡包信息
     * 
     * @param list
     */
    public void initCouponList(ArrayList<CouponBean> list) {
        try {
            couponList = list;
            setCouponList(couponList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 设置卡包信息
     * 
     * @param list
     */
    public void setCouponList(ArrayList<CouponBean> list) {
        // First pass: each "-1" gets one more than the current maximum, and that maximum includes
        // the value just assigned. For example, sorts 3, -1, -1 become 3, 4, 5. Second pass: the
        // list is already descending, so MAX_VALUE entries sit at the front. They get successive
        // numbers above the largest ordinary sort, and the list is not sorted again afterwards.
        couponList = list;
        if (couponList != null) {
            // 这里要检查 sort的有效性，如果有-1的情况，重新设置成合法的
            for (int i = 0; i < list.size(); i++) {
                CouponBean coupon = list.get(i);
                if (coupon.getSort().equalsIgnoreCase("-1")) {
                    int tempSort = getNoSortBiger();
                    list.get(i).setSort(String.valueOf(tempSort + 1));
                    addNeedUpdateCouponList(list.get(i));
                }
            }
            // The sort is descending, so entries still holding Integer.MAX_VALUE come first before
            // the second pass renumbers them.
            Collections.sort(couponList, comparator);
            // 将最大的先换成正常的优先级
            int tempSort = getNoSorBigerButNoPush();
            for (int i = 0; i < list.size(); i++) {
                CouponBean coupon = list.get(i);
                if (Integer.valueOf(coupon.getSort()) == Integer.MAX_VALUE) {
                    list.get(i).setSort(String.valueOf(tempSort + 1));
                    tempSort += 1;
                    addNeedUpdateCouponList(list.get(i));
                }
            }
        }
    }

    /**
     * 缓存本地更新数据
     * 
     * @return
     */
    public ArrayList<CouponBean> getNeedUpdateCouponList() {
        if (null == NeedUpdateCouponList) {
            NeedUpdateCouponList = new ArrayList<CouponBean>();
        }
        return NeedUpdateCouponList;
    }

    /***
     * 设置要更新的卡包列表
     * 
     * @param needUpdateCouponList
     */
    public void setNeedUpdateCouponList(ArrayList<CouponBean> needUpdateCouponList) {
        NeedUpdateCouponList = needUpdateCouponList;
        if (NeedUpdateCouponList != null)
            Collections.sort(NeedUpdateCouponList, comparator);
    }

    public class CouponInfoComparator implements Comparator {
        /**
         * Orders coupons by parsed sort value, highest first. If the first value fails to parse,
         * both count as 0; if only the second fails, that one counts as 0.
         */
        @Override
        public int compare(Object object1, Object object2) {
            CouponBean coupon1 = (CouponBean) object1;
            CouponBean coupon2 = (CouponBean) object2;
            int sort1 = 0;
            int sort2 = 0;
            try {
                sort1 = Integer.parseInt(coupon1.getSort());
                sort2 = Integer.parseInt(coupon2.getSort());
            } catch (Exception e) {

            }
            if (sort1 > sort2)
                return -1;
            else if (sort1 == sort2)
                return 0;
            else
                return 1;
        }
    }

    /***
     * 排在最后一位的亮码的时候，最大的优先级
     * 
     * @param coupon
     */
    public void sortCoupon(CouponBean coupon) {
        // Gives the coupon one more than the highest sort in both lists and queues it, without
        // reordering couponList; callers that need the new order must sort again.
        if (null == couponList || couponList.size() == 0)
            return;
        coupon.setSort(String.valueOf(getNoSortBiger() + 1));
        addNeedUpdateCouponList(coupon);
    }

    public class CouponInfoComparatorForBigesSort implements Comparator {
        /**
         * Like the descending comparator, except that when the second value is -1 it returns 1,
         * placing the first coupon after it whatever its value.
         */
        @Override
        public int compare(Object object1, Object object2) {
            CouponBean coupon1 = (CouponBean) object1;
            CouponBean coupon2 = (CouponBean) object2;
            int sort1 = 0;
            int sort2 = 0;
            try {
                sort1 = Integer.parseInt(coupon1.getSort());
                sort2 = Integer.parseInt(coupon2.getSort());
            } catch (Exception e) {

            }
            if (sort2 == -1)
                return 1;
            if (sort1 > sort2)
                return -1;
            else if (sort1 == sort2)
                return 0;
            else
                return 1;
        }
    }

    /***
     * 新的数据来了，先要把它放在第一个位置
     * 
     * @param list
     */
    public ArrayList<CouponBean> resortNewItem(ArrayList<CouponBean> list) {
        // Works on couponList and returns it, not the argument. Only entries marked "-1" or
        // Integer.MAX_VALUE whose id is not yet in couponList are inserted, at index 0; other
        // entries in the argument are ignored. For example, with a maximum of 5 and two new "-1"
        // coupons, they get 6 and 7, and the 7 ends up first.
        if (list.size() == 0 || null == couponList || couponList.size() == 0) {
            setCouponList(list);
            return list;
        }
        int tempSort = getNoSortBiger();
        int size = list.size();
        ArrayList<Integer> needRemoveList = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            CouponBean coupon = list.get(i);
            // Integer.valueOf throws NumberFormatException on a non-numeric sort; nothing here
            // catches it.
            if (Integer.valueOf(coupon.getSort()) == Integer.MAX_VALUE) {
                needRemoveList.add(i);
                continue;
            }

            if (!coupon.getSort().equals("-1"))
                continue;
            int listSize = couponList.size();
            int j = 0;
            for (; j < listSize; j++) {
                if (couponList
                        .get(j)
                        .getId()
                        .equals(
                                list.get(i).getId()))
                    break;
            }
            if (j == listSize) {
                tempSort += 1;
                list.get(i).setSort(String.valueOf(tempSort));
                couponList.add(0, list.get(i));
                addNeedUpdateCouponList(list.get(i));
            }
        }
        // Every deferred Integer.MAX_VALUE coupon gets the same value, tempSort + 1, because
        // tempSort is not increased in this loop.
        for (int i = 0; i < needRemoveList.size(); i++) {
            int j = 0;
            for (; j < couponList.size(); j++) {
                if (list.get(needRemoveList.get(i)).getId().equalsIgnoreCase(couponList.get(j).getId()))
                    break;
            }
            if (j == couponList.size()) {
                list.get(needRemoveList.get(i)).setSort(String.valueOf(tempSort + 1));
                couponList.add(0, list.get(needRemoveList.get(i)));
                addNeedUpdateCouponList(list.get(needRemoveList.get(i)));
            }
        }
        return couponList;
    }

    /**
     * 刷新亮码窗口 及 亮码移动到第一位
     * 
     * @param list
     * @return
     */
    public ArrayList<CouponBean> refreshNewItem(ArrayList<CouponBean> list) {
        // Unlike resortNewItem, this works on the argument and then makes it the stored list. New
        // "-1" coupons and Integer.MAX_VALUE coupons are numbered above the current maximum, and
        // the result is sorted descending.
        if (list.size() == 0 || null == couponList || couponList.size() == 0) {
            Collections.sort(list, comparator);
            setCouponList(list);
            return list;
        }
        int tempSort = getNoSortBiger();
        int size = list.size();
        ArrayList<CouponBean> needRemoveList = new ArrayList<CouponBean>();
        for (int i = 0; i < size; i++) {
            CouponBean coupon = list.get(i);
            if (Integer.valueOf(coupon.getSort()) == Integer.MAX_VALUE) {
                // Removing shifts the later elements left, so i and size are both decreased to
                // revisit the same index with the correct bound.
                CouponBean removeItem = list.remove(i);
                needRemoveList.add(removeItem);
                i--;
                size--;
            } else if (coupon.getSort().equals("-1")) {//判断是否为未排序的新亮码
                int listSize = couponList.size();
                int j = 0;
                for (; j < listSize; j++) {
                    if (couponList
                            .get(j)
                            .getId()
                            .equals(
                                    list.get(i).getId()))
                        break;
                }
                //如果没有重复的数据 则放到第一个位置
                if (j == listSize) {
                    tempSort += 1;
                    list.get(i).setSort(String.valueOf(tempSort));
                    CouponBean item = list.remove(i);//移除当前位置的数据
                    list.add(0, item);
                    addNeedUpdateCouponList(item);
                }
            }
        }

        // MAX_VALUE coupons each get a fresh, increasing number, so the last one processed ends
        // highest and comes first after the sort.
        for (int i = 0; i < needRemoveList.size(); i++) {
            tempSort++;
            needRemoveList.get(i).setSort(String.valueOf(tempSort));
            list.add(0, needRemoveList.get(i));
            addNeedUpdateCouponList(needRemoveList.get(i));
        }
        Collections.sort(list, comparator);
        setCouponList(list);
        return list;
    }

    /**
     * 用新的卡券替换列表中同id的卡券
     * 
     * @param coupon
     */
    public void updateCouponTrcode(CouponBean coupon) {
        // The replacement is appended at the end; setCouponList then restores descending order and
        // numbers any marker values.
        if (null == couponList || couponList.size() == 0)
            return;
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).getId().equalsIgnoreCase(coupon.getId())) {
                couponList.remove(i);
            }
        }
        couponList.add(coupon);
        setCouponList(couponList);
    }

    /***
     * 获取除Integer.MAX_VALUE以外最大的序号
     * 
     * @return
     */
    private int getNoSorBigerButNoPush() {
        // Gives the largest sort other than Integer.MAX_VALUE, never below 0. Any unparsable sort
        // makes the whole result 0.
        try {
            int tempSort = 0;
            if (couponList != null) {
                int len = couponList.size();
                for (int i = 0; i < len; i++) {
                    CouponBean coupon = couponList.get(i);
                    if (Integer.parseInt(coupon.getSort()) == Integer.MAX_VALUE) {
                        continue;
                    }
                    if (tempSort > Integer.parseInt(coupon.getSort())) {

                    } else {
                        tempSort = Integer.parseInt(coupon.getSort());
                    }
                }

            }
            return tempSort;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes the maximum over both the shown list and the pending list. Starting at 0 means "-1"
     * entries never count; an unparsable sort makes the result 0.
     */
    private int getNoSortBiger() {
        try {
            int tempSort = 0;
            if (couponList != null) {
                int len = couponList.size();
                for (int i = 0; i < len; i++) {
                    CouponBean coupon = couponList.get(i);
                    if (tempSort > Integer.parseInt(coupon.getSort())) {

                    } else {
                        tempSort = Integer.parseInt(coupon.getSort());
                    }
                }

            }
            if (NeedUpdateCouponList != null) {
                int len = NeedUpdateCouponList.size();
                for (int i = 0; i < len; i++) {
                    CouponBean coupon = NeedUpdateCouponList.get(i);
                    if (tempSort > Integer.parseInt(coupon.getSort())) {

                    } else {
                        tempSort = Integer.parseInt(coupon.getSort());
                    }
                }
            }
            return tempSort;
        } catch (Exception e) {
            return 0;
        }
    }

    /***
     * 得到最大的排序号
     * 
     * @return
     */
    private int getBigesrSort() {
        // Sorts couponList in place as a side effect. An empty list makes get(0) throw, which the
        // catch turns into 0.
        try {
            int tempSort = 0;
            if (couponList != null) {
                Collections.sort(couponList, comparatorForBigesSort);
                tempSort = Integer.parseInt(couponList.get(0).getSort());
            }
            return tempSort;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取plano中需要更新的json
     * 
     * @return
     */
    public String getNeedUpdateJson() {
        // Builds {"coupons":[{"type":id,"status":...,"sort":...}]}; the "type" key carries the
        // coupon id. The pending list is cleared only after the JSON is built, so a failure
        // returns "" and keeps the entries for a later try.
        try {
            if (null == NeedUpdateCouponList || NeedUpdateCouponList.size() == 0)
                return "";

            JSONObject obj = new JSONObject();
            // "coupons" : [{"type":1,"status":0,"sort":3},{"type":2,"status":0,"sort":2}]
            JSONArray couponArray = new JSONArray();
            for (int i = 0; i < NeedUpdateCouponList.size(); i++) {
                CouponBean coupon = NeedUpdateCouponList.get(i);
                JSONObject couponObj = new JSONObject();
                couponObj.put("type", coupon.getId());
                couponObj.put("status", coupon.getStatus());
                couponObj.put("sort", coupon.getSort());
                couponArray.put(couponObj);
            }
            obj.put("coupons", couponArray);
            NeedUpdateCouponList.clear();// 制空保存的位更新数据列表，下次掉接口的时候重新生成列表
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 立即更新plano里面的单个礼品
     */
    public String getUpdateJSON(CouponBean coupon) {
        // Builds the same JSON shape for a single coupon and removes its id from the pending list,
        // so the next batch upload does not send it again.
        try {
            JSONObject obj = new JSONObject();
            // "coupons" : [{"type":1,"status":0,"sort":3},{"type":2,"status":0,"sort":2}]
            JSONArray couponArray = new JSONArray();

            JSONObject couponObj = new JSONObject();
            couponObj.put("type", coupon.getId());
            couponObj.put("status", coupon.getStatus());
            couponObj.put("sort", coupon.getSort());
            couponArray.put(couponObj);

            obj.put("coupons", couponArray);
            for (int i = 0; null != NeedUpdateCouponList && i < NeedUpdateCouponList.size(); i++) {
                CouponBean couponinfo = NeedUpdateCouponList.get(i);
                if (coupon.getId().equalsIgnoreCase(couponinfo.getId()))
                    NeedUpdateCouponList.remove(i);
            }
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /***
     * 删除本地卡包
     * 
     * @param coupon
     */
    public void delete(CouponBean coupon) {
        // The coupon is queued even when it was not found in the list, so the server still
        // receives its current status and sort.
        deleteCoupon(coupon);
        addNeedUpdateCouponList(coupon);
    }

    private void deleteCoupon(CouponBean coupon) {
        // With no list there is nothing to remove, and setCouponList is not called.
        if (null == couponList) {
            couponList = new ArrayList<CouponBean>();
            return;
        } else {
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).getId().equalsIgnoreCase(coupon.getId())) {
                    LogUtil.dLong("delete " + couponList.get(i).getTitle());
                    couponList.remove(i);
                }
            }
            setCouponList(couponList);
        }
    }

    /***
     * 将要更新给服务器的数据加入到集合中,本地缓存更新
     * 
     * @param coupon
     */
    private void addNeedUpdateCouponList(CouponBean coupon) {
        if (null == NeedUpdateCouponList) {
            NeedUpdateCouponList = new ArrayList<CouponBean>();
            NeedUpdateCouponList.add(coupon);
            return;
        } else {
            for (int i = 0; i < NeedUpdateCouponList.size(); i++) {
                if (NeedUpdateCouponList.get(i).getId().equalsIgnoreCase(coupon.getId())) {
                    NeedUpdateCouponList.remove(i);
                }
            }
            NeedUpdateCouponList.add(coupon);
        }
    }

    /***
     * 清理所有的缓存数据
     */
    public void clearAllData() {
        // Both setters accept null and skip their loops and sort; the getters create new empty
        // lists the next time they are called.
        CardBagCouponData.this.setNeedUpdateCouponList(null);
        CardBagCouponData.this.setCouponList(null);
    }
}
