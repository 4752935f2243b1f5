/*
 * Holds one ordered goods line: its id, name, quantity and unit price.
 */
package com.jalvotor.android.data;

public class OrderGoodsBean {
	public String comm_id;
	public String comm_name;
	public int comm_num;
	public double comm_price;
}
