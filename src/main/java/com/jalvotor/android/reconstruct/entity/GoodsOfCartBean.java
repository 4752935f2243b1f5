/*
 * Holds one cart line: the owning merchant, the item's id, name, price and quantity, the consume
 * way, shop display fields, a stock count and a UI flag. Identity in equals and hashCode rests on
 * id alone, so two beans for the same item are equal whatever their quantity or price.
 */
package com.jalvotor.android.reconstruct.entity;

public class GoodsOfCartBean {
    /**
     * merchant_id : 9
     * merchant_name : 商户9
     * id : 117
     * name : 123
     * quantity : 2
     * price : 0.11
     */

    //商品所属公司
    public String merchant_id;
    public String merchant_name;
    public String id;
    //商品名
    public String name;
    public int quantity;
    public double price;
    //快捷消费 1消费 0 点餐
    public int shop_consume_way;

    //商铺名字
    public String user_name;
    //头像
    public String mImageUrl;

    public int comm_pro_num;

    public GoodsOfCartBean(){

    }

    public GoodsOfCartBean(String merchant_id,
                           String merchant_name,
                           String id,
                           String name,
                           int quantity,
                           double price,
                           int shop_consume_way,
                           String user_name,
                           String mImageUrl) {
        this.merchant_id = merchant_id;
        this.merchant_name = merchant_name;
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.shop_consume_way = shop_consume_way;
        this.user_name = user_name;
        this.mImageUrl = mImageUrl;
    }

    /**
     * Stores stock into comm_pro_num; both constructors leave it at 0 until this is called.
     */
    public void setInventory(int comm_pro_num) {
        this.comm_pro_num = comm_pro_num;
    }

    public boolean showOperateBar = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GoodsOfCartBean)) {
            return false;
        }
        GoodsOfCartBean goodsOfCartBean = (GoodsOfCartBean) o;
        // A bean whose id is null equals only itself, even against another bean whose id is also
        // null.
        return this.id != null && this.id.equals(goodsOfCartBean.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }


}
