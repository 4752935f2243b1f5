package com.jalvotor.android.data;

/**
 * 绑定设备实体类
 */

public class BindDeviceBean {
    /**
     * Plain data holder; fields stay null until assigned.
     */
    public String device_id;   //设备id
    public String device_type;  //设备类型
    public String state;  //状态
}
