/*
 * Holds a bound bank card's id, state and card number.
 */
package com.jalvotor.android.data;

public class BindBankCardBean {

    public String id;
    public String state;
    public String card_num;
}
