package com.jalvotor.android.data;

/**
 * Product detail record: id, name, description, image array, price and sales count.
 */
public class ProductDetail {
	public String comm_id;
    public String comm_name;
    public String comm_desc;
    public String[] comm_img;
    public double comm_price;
    public int comm_sales;
}
