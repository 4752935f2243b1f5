/*
 * Contract for card reader device handling: implementers supply initialization, binding, plug-in
 * and plug-out handling, the card bank and type query, timer cleanup and back handling. The
 * interface itself fixes no order of calls.
 */
package com.jalvotor.android.data;

public interface ReadCardInterface {

	/**
	 * 遥测命令，获取银行卡部分信息和卡类型
	 */
	public abstract void handleGetCardBankAndTypeCommand();

	/**
	 * 执行设备的绑定操作
	 */
	public abstract void doBindDevice();

	/**
	 * 清除计时器
	 */
	public abstract void cleanTimer();

	/**
	 * 返回界面前操作
	 */
	public abstract void doBackWindowsState();

	/**
	 * 执行初始化操作
	 */
	public abstract void doIntializeDevice();

	/**
	 * 设备插入手机
	 */
	public abstract void doDevicesPlugIn();

	/**
	 * 设备拔出手机
	 */
	public abstract void doDevicesPlugOut();

}
