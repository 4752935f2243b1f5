/*
 * Serializable record of one BLE beacon's details; every value is a String, including times, the
 * bind state and the run frequency, so callers parse them before any numeric use.
 */
package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

public class BeaconInfo implements Serializable {

    public String FUuid;        //设备的UUID
    public String FIbsn;        //BLE唯一标识编号
    public String FMerchantId;  //商户号
    public String FAgentId;     //代理商ID
    public String FNickname;    //BLE昵称
    public String FRunTime;     //BLE频率
    public String FArg;         //BLE参数
    public String FStatus;      //绑定状态
    public String FIbtype;      //BLE类型
    public String FCreatetime;  //BLE出库时间
    public String FMajor;
    public String FBindtime;
    public String FDelieveTime; //发货时间
}
