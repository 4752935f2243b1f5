package com.jalvotor.android.data;

/**
 * This class for storing delivery address
 */
public class DeliveryAddressBean {
    /** address id */
    public String id;
    /** receiver name */
    public String name;
    /** receiver phone number */
    public String phone;
    /** is default delivery address */
    public boolean isDefault;
    /** receiver province */
    public String province;
    /** receiver city */
    public String city;
    /** receiver address */
    public String addr;
    /** receiver street address */
    public String streetAddr;
    
    public String receiver_mobile;
    public String receiver_name;
    public String default_flag;
    
    /** default constructor */
    public DeliveryAddressBean() {
        // The default constructor sets empty strings, but addr and the receiver_ and default_flag
        // fields stay null.
        this.id = "";
        this.name = "";
        this.phone = "";
        this.province = "";
        this.city = "";
        this.streetAddr = "";
        this.isDefault = false;
    }
    
    /** constructor */
    public DeliveryAddressBean(String id, String name, String phone, boolean isDefault) {
        // Only these four fields are set. province, city, addr, streetAddr and the receiver_
        // fields stay null.
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.isDefault = isDefault;
    }
}
