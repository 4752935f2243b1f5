/*
 * Runs the card-reader management screen. It marks which reader model is selected (150, 220, 230
 * or 240), lets the user switch that choice and start unbinding a bound device, and runs volume
 * adaptation for the 220 and 230 readers. initWindow wires the views and starts a
 * CommunicationThread with message 169; handleCommand then receives that result and shows the
 * bound-device rows. The selected reader is kept both in the inherited device object and in
 * settingsForNormal, under a key chosen by device.DeviceInterfaceType. Adaptation for 230 goes
 * through LeShua230CheckVersion into machDevice2Handler, and adaptation for 220 goes through the
 * static GetLeposDeviceVolumeThread into mGetDeviceVolumeHandler. Both flows share the dialog
 * field and are stopped by onStopListener or by message 46.
 */
package com.jalvotor.android.openpos.more;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvotor.android.data.BindDeviceBean;
import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.lepos.device.BaseDevice;

public class DeviceManage extends TabContent {
    private static final String TAG = "DeviceManage";
    // 刷卡器 150
    Button buttonSelectCardRead150;
    ImageView imageViewSelectCardRead150oK;
    // 刷卡器 200 220
    Button buttonSelectCardRead200;
    Button buttonSelectCardReadlepos;
    ImageView imageViewSelectCardRead200oK;
    ImageView imageViewSelectCardReadlepos;

    Button buttonSelectCardReadME10;
    ImageView imageViewSelectCardReadME10;
    
    // 音量适配
    Button buttonTestToGetBestVolume;
    Button buttonTestToGetBestVolume_nopress;


    EditText input_bind_device_2;
    EditText input_bind_device_lepos;
    EditText input_bind_device_ME10;

    Button button_unbind_device_2;
    Button button_unbind_device_lepos;
    Button button_unbind_device_ME10;
    RelativeLayout mDevice15Area;


    LinearLayout mBindDevice2;
    LinearLayout mBindDeviceLeShua;
    LinearLayout bind_device_ME10;

    BindDeviceBean mDevice_20;
    BindDeviceBean mDevice_lepos;

    /**
     * The one progress dialog shared by both adaptation flows and both listeners. Every path that
     * closes it also sets it to null, so later null checks know whether a run is still showing
     * progress.
     */
    ComonProgressDialog dialog;

    /**
     * The result or choice dialog raised by machDevice2Handler. Most branches dismiss the old one
     * before they assign a new one.
     */
    CommonChooseDialog mConectDialog;
    
    /**
     * The 230 adaptation run in progress. It is kept so the stop paths can end it and the
     * full-adaptation choice can restart it. It is stopped and nulled before a new run replaces
     * it.
     */
    LeShua230CheckVersion mCheckVersion;
    
    /**
     * Display name of the reader whose check icon is shown. Only setDeviceIcon and
     * setRemainingDeviceIcon set it, and it stays null until one of them matches a known ID. The
     * unplug-first alerts in doClick use it.
     */
    private String deviceName;

    public DeviceManage(Context mainContext, MainWindowContainer mainWindowContainer) {
        // The superclass receives the devicemanage layout, so every findViewById in initWindow
        // looks up views from that layout through the container.
        super(mainContext, mainWindowContainer, R.layout.devicemanage);
    }

    @Override
    public void initWindow() {
        // 导航栏
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
        // Only the left button does anything; it hands navigation back to the container. The two
        // right buttons are left empty on purpose.
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtn2Click() {
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }
        });

        input_bind_device_2 = (EditText) mainWindowContainer.findViewById(R.id.input_bind_device_2);
        input_bind_device_lepos = (EditText) mainWindowContainer.findViewById(R.id.input_bind_device_lepos);
        input_bind_device_ME10 = (EditText) mainWindowContainer.findViewById(R.id.input_bind_device_ME10);

        button_unbind_device_2 = (Button) mainWindowContainer.findViewById(R.id.button_unbind_device_2);
        button_unbind_device_lepos = (Button) mainWindowContainer.findViewById(R.id.button_unbind_device_lepos);
        button_unbind_device_ME10 = (Button) mainWindowContainer.findViewById(R.id.button_unbind_device_ME10);

        // The container, not this class, is set as the click listener. The IDs handled in doClick
        // are the IDs of the buttons wired here.
        button_unbind_device_2.setOnClickListener(mainWindowContainer);
        button_unbind_device_lepos.setOnClickListener(mainWindowContainer);
        button_unbind_device_ME10.setOnClickListener(mainWindowContainer);

        mBindDevice2 = (LinearLayout) mainWindowContainer.findViewById(R.id.bind_device_2);
        mBindDeviceLeShua = (LinearLayout) mainWindowContainer.findViewById(R.id.bind_device_lepos);
        bind_device_ME10 = (LinearLayout) mainWindowContainer.findViewById(R.id.bind_device_perso10);

        buttonSelectCardRead150 = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead150);
        buttonSelectCardRead200 = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead200);
        buttonSelectCardReadlepos = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadlepos);
        buttonSelectCardReadME10 = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadME10);
        buttonSelectCardRead150.setOnClickListener(mainWindowContainer);
        buttonSelectCardRead200.setOnClickListener(mainWindowContainer);
        buttonSelectCardReadlepos.setOnClickListener(mainWindowContainer);
        buttonSelectCardReadME10.setOnClickListener(mainWindowContainer);

        imageViewSelectCardRead150oK = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardRead150oK);
        imageViewSelectCardRead200oK = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardRead200oK);
        imageViewSelectCardReadlepos = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardReadlepos);
        imageViewSelectCardReadME10 = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardReadME10);

        buttonTestToGetBestVolume = (Button) mainWindowContainer.findViewById(R.id.buttonTestToGetBestVolume);
        buttonTestToGetBestVolume.setOnClickListener(mainWindowContainer);
        // The no-press button gets no click listener. The icon methods show it in place of the
        // adaptation button for readers that have no volume adaptation (150 and 240).
        buttonTestToGetBestVolume_nopress = (Button) mainWindowContainer.findViewById(R.id.buttonTestToGetBestVolume_nopress);
        
        
        // bCanUseCardReader150 decides first whether the 150 area is shown. For interface type 2
        // the block below hides it again whatever this flag says.
        if(!device.bCanUseCardReader150){
            mDevice15Area = (RelativeLayout) mainWindowContainer.findViewById(R.id.devicemanage_device150);
            mDevice15Area.setVisibility(View.GONE);
        }else{
            mDevice15Area = (RelativeLayout) mainWindowContainer.findViewById(R.id.devicemanage_device150);
            mDevice15Area.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "initWindow/DeviceInterfaceType=" + device.DeviceInterfaceType);
        // Interface type 2 works with the remaining-query reader ID and setRemainingDeviceIcon,
        // which has no 150 case. Every other type works with the pay reader ID and setDeviceIcon.
        if (device.DeviceInterfaceType == 2) {
            // 150不显示
            mDevice15Area = (RelativeLayout) mainWindowContainer.findViewById(R.id.devicemanage_device150);
            mDevice15Area.setVisibility(View.GONE);
            setRemainingDeviceIcon(device.defaultQueryRemainingDeviceID);
        } else {
            setDeviceIcon(device.defaultPayDeviceID);
        }
        
        // Stops whichever adaptation belongs to the selected reader, which is picked the same way
        // as in initWindow. For 230 it calls doStopMach. For 220 it ends the static thread, and
        // waitExited follows exit so the thread has finished before the handler returns. For any
        // other ID it only closes the dialog.
        onStopListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check avoids dismissing a dialog after its activity window has
                // started to finish.
                if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                int deviceID = 0;
                if (device.DeviceInterfaceType == 2) {
                    deviceID = device.defaultQueryRemainingDeviceID;
                } else {
                    deviceID = device.defaultPayDeviceID;
                }
                if (deviceID == 230) {
                    doStopMach();
                }else if(deviceID == 220){
                	if(GetLeposDeviceVolumeThread.isOpened){
                		GetLeposDeviceVolumeThread.exit();
                		GetLeposDeviceVolumeThread.waitExited();
                	}
                }
            }
        };
        // Set as the progress dialog button only after a 220 adaptation result arrives (message
        // 8). It stops the reader manager's data sending first and then closes the dialog.
        onFinishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device.stopSendDataByIxdevoReaderWriterManager();

                if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    dialog.dismiss();
                    dialog = null;
                }


            }
        };

        // This dialog stays up until handleCommand receives 169 and calls closeProgressDialog.
        mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(R.string.loading), mainWindowContainer.getString(R.string.loading_indent));
        // 查询绑定信息
        new CommunicationThread(device, mainWindowContainer.handler, 169).start();
    }

    /**
     * Hides the three check icons and then shows the one that matches the ID, also setting
     * deviceName and the pair of adaptation buttons. The 150 icon is not touched because this mode
     * hides the 150 area. Example: 240 shows the ME10 icon, hides the adaptation button and shows
     * the no-press button. An unknown ID leaves all three icons hidden, and deviceName and the
     * buttons keep their earlier state.
     */
    private void setRemainingDeviceIcon(int deviceID) {
        // 设置刷卡器选中图标
         imageViewSelectCardRead200oK.setVisibility(View.GONE);
        imageViewSelectCardReadlepos.setVisibility(View.GONE);
        imageViewSelectCardReadME10.setVisibility(View.GONE);
        switch (deviceID) {
            case 230:
                imageViewSelectCardRead200oK.setVisibility(View.VISIBLE);
                deviceName = "乐刷2";
                buttonTestToGetBestVolume.setVisibility(View.VISIBLE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.GONE);
                break;
            case 220:
                imageViewSelectCardReadlepos.setVisibility(View.VISIBLE);
                deviceName = "Lepos";
                buttonTestToGetBestVolume.setVisibility(View.VISIBLE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.GONE);
                break;
            case 240:
            	imageViewSelectCardReadME10.setVisibility(View.VISIBLE);
                deviceName = "乐刷2.5";
                buttonTestToGetBestVolume.setVisibility(View.GONE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.VISIBLE);
            	break;
        }
    }

    /**
     * Same pattern as setRemainingDeviceIcon, but it also covers the 150 icon, because this is
     * used for the pay reader. Example: 150 shows its icon and swaps in the no-press button,
     * because that reader has no volume adaptation.
     */
    private void setDeviceIcon(int deviceID) {
        // 设置刷卡器选中图标
        imageViewSelectCardRead150oK.setVisibility(View.GONE);
        imageViewSelectCardRead200oK.setVisibility(View.GONE);
        imageViewSelectCardReadlepos.setVisibility(View.GONE);
        imageViewSelectCardReadME10.setVisibility(View.GONE);
        switch (deviceID) {
            case 150:
                imageViewSelectCardRead150oK.setVisibility(View.VISIBLE);
                deviceName = "乐刷1.5";
                buttonTestToGetBestVolume.setVisibility(View.GONE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.VISIBLE);
                break;
            case 230:
                imageViewSelectCardRead200oK.setVisibility(View.VISIBLE);
                deviceName = "乐刷2";
                buttonTestToGetBestVolume.setVisibility(View.VISIBLE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.GONE);
                break;
            case 220:
                imageViewSelectCardReadlepos.setVisibility(View.VISIBLE);
                deviceName = "Lepos";
                buttonTestToGetBestVolume.setVisibility(View.VISIBLE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.GONE);
                break;
            case 240:
            	imageViewSelectCardReadME10.setVisibility(View.VISIBLE);
                deviceName = "乐刷2.5";
                buttonTestToGetBestVolume.setVisibility(View.GONE);
                buttonTestToGetBestVolume_nopress.setVisibility(View.VISIBLE);
            	break;
        }
    }

    /**
     * Handles the IDs of the buttons wired in initWindow. The unbind buttons store which device to
     * unbind and change window state. The four select buttons save and show the new reader. The
     * adaptation button starts the flow that fits the reader.
     */
    @Override
    public void doClick(int id) {
        // Only the adaptation branch uses this; it holds the ID of the reader that branch tests.
        int deviceID = 0;
        switch (id) {
            case R.id.button_unbind_device_2: {
                // The bound bean must not be null here. The unbind rows become visible only in
                // handleCommand 169, and only when the matching bean is non-null, so the button
                // can be pressed only in that case. Window state 151 reads unBindDeviceID and
                // unBindDeviceType from the shared device.
                device.unBindDeviceID = device.bind2_0.device_id;
                device.unBindDeviceType = device.bind2_0.device_type;
                mainWindowContainer.changeToWindowState(151, true);
                break;
            }
            case R.id.button_unbind_device_lepos: {
                device.unBindDeviceID = device.bindLePos.device_id;
                device.unBindDeviceType = device.bindLePos.device_type;
                mainWindowContainer.changeToWindowState(151, true);

                break;
            }
            case R.id.button_unbind_device_ME10: {
                device.unBindDeviceID = device.bindME10.device_id;
                device.unBindDeviceType = device.bindME10.device_type;
                mainWindowContainer.changeToWindowState(151, true);

                break;
            }
            case R.id.buttonSelectCardRead150: {
                // Switching is refused while a different reader is plugged in; currentDevice -1
                // means none is. Example: with 230 plugged in, pressing 150 shows the alert and
                // changes nothing.
                if (device.currentDevice != -1 && device.currentDevice != 150) {
                    Util.alertInfo(mainWindowContainer, "您插入的刷卡器是" + deviceName + "，请先拔出" + deviceName + "，再切换刷卡器。");
                } else {
                    setDeviceIcon(150);
                    // Appending userName to the key gives each user a separate selection. commit
                    // writes it synchronously before the window state changes. The 150 branch
                    // always writes the pay-device key, and only interface type 1 moves on to
                    // window state 148.
                    mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 150).commit();
                    device.defaultPayDeviceID = 150;
                    if (device.DeviceInterfaceType == 1) {
                        mainWindowContainer.changeToWindowState(148, false);
                    }

                }
                break;
            }
            case R.id.buttonSelectCardRead200: {

                if (device.currentDevice != -1 && device.currentDevice != 230) {
                    Util.alertInfo(mainWindowContainer, "您插入的刷卡器是" + deviceName + "，请先拔出" + deviceName + "，再切换刷卡器。");
                } else {
                    // Interface type 2 saves the remaining-query key, redraws with
                    // setRemainingDeviceIcon and changes window state. Type 1 saves the pay key
                    // and changes window state. Any other type only saves the pay key and redraws.
                    if (device.DeviceInterfaceType == 2) {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_remaining_device_type" + device.userName, 230).commit();
                        device.defaultQueryRemainingDeviceID = 230;
                        setRemainingDeviceIcon(device.defaultQueryRemainingDeviceID);
                        mainWindowContainer.changeToWindowState(152, false);
                    } else if (device.DeviceInterfaceType == 1) {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 230).commit();
                        device.defaultPayDeviceID = 230;
                        setDeviceIcon(device.defaultPayDeviceID);
                        mainWindowContainer.changeToWindowState(143, false);
                    } else {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 230).commit();
                        device.defaultPayDeviceID = 230;
                        setDeviceIcon(device.defaultPayDeviceID);
                    }
                }
                break;
            }
            case R.id.buttonSelectCardReadlepos: {
                // Same three-way split as for 230, with the 220 ID and that reader's own window
                // states.
                if (device.currentDevice != -1 && device.currentDevice != 220) {
                    Util.alertInfo(mainWindowContainer, "您插入的刷卡器是" + deviceName + "，请先拔出" + deviceName + "，再切换刷卡器。");
                } else {
                    if (device.DeviceInterfaceType == 2) {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_remaining_device_type" + device.userName, 220).commit();
                        device.defaultQueryRemainingDeviceID = 220;
                        setRemainingDeviceIcon(device.defaultQueryRemainingDeviceID);
                        mainWindowContainer.changeToWindowState(153, false);
                    } else if (device.DeviceInterfaceType == 1) {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 220).commit();
                        device.defaultPayDeviceID = 220;
                        setDeviceIcon(device.defaultPayDeviceID);
                        mainWindowContainer.changeToWindowState(145, false);
                    } else {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 220).commit();
                        device.defaultPayDeviceID = 220;
                        setDeviceIcon(device.defaultPayDeviceID);
                    }
                }
                break;
            }
            case R.id.buttonSelectCardReadME10: {
                // Same three-way split as for 230, with the 240 ID and that reader's own window
                // states.
                if (device.currentDevice != -1 && device.currentDevice != 240) {
                    Util.alertInfo(mainWindowContainer, "您插入的刷卡器是" + deviceName + "，请先拔出" + deviceName + "，再切换刷卡器。");
                } else {
                    if (device.DeviceInterfaceType == 2) {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_remaining_device_type" + device.userName, 240).commit();
                        device.defaultQueryRemainingDeviceID = 240;
                        setRemainingDeviceIcon(device.defaultQueryRemainingDeviceID);
                        mainWindowContainer.changeToWindowState(214, false);
                    } else if (device.DeviceInterfaceType == 1) {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 240).commit();
                        device.defaultPayDeviceID = 240;
                        setDeviceIcon(device.defaultPayDeviceID);
                        mainWindowContainer.changeToWindowState(213, false);
                    } else {
                        mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 240).commit();
                        device.defaultPayDeviceID = 240;
                        setDeviceIcon(device.defaultPayDeviceID);
                    }
                }
                break;
            }

            // Picks the reader the same way as initWindow. 230 and 220 start their own adaptation,
            // and 150 and 240 get an alert saying they do not support it. Any other ID does
            // nothing.
            case R.id.buttonTestToGetBestVolume: {
                if (device.DeviceInterfaceType == 2) {
                    deviceID = device.defaultQueryRemainingDeviceID;
                } else {
                    deviceID = device.defaultPayDeviceID;
                }
                if (deviceID == 230) {
                    doButtonTestToGetBestVolume230();
                } else if (deviceID == 220) {
                    doButtonTestToGetBestVolumeLePos();
                } else if (deviceID == 150) {
                    Util.alertInfo(mainWindowContainer, "乐刷1.5不支持音量适配");
                } else if(deviceID == 240){
                	Util.alertInfo(mainWindowContainer, "乐刷2.5刷卡器不支持音量适配");
                }
                break;
            }
        }
    }

    /**
     * Receives results by message ID. 169 is the bind query started in initWindow, 170 is an
     * unbind result, and 46 tears down any adaptation in progress.
     */
    @Override
    public void handleCommand(int msgID, int result) {
        switch (msgID) {
            case 169: {
                // 绑定信息查询完成
                mainWindowContainer.closeProgressDialog();
                // Each row is shown only if the query filled in that bean. Rows for null beans
                // keep the visibility the layout gave them.
                if (device.bind2_0 != null) {
                    input_bind_device_2.setText(device.bind2_0.device_id);
                    mBindDevice2.setVisibility(View.VISIBLE);
                }
                if (device.bindLePos != null) {
                    input_bind_device_lepos.setText(device.bindLePos.device_id);
                    mBindDeviceLeShua.setVisibility(View.VISIBLE);
                }

                if (device.bindME10 != null) {
                    input_bind_device_ME10.setText(device.bindME10.device_id);
                    bind_device_ME10.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 170: {
                // 解绑完成
                if (result == 0) {
                    // A result of 0 counts as success. The beans are checked in order 2.0, LePos,
                    // ME10, and only the first one whose device_type equals unBindDeviceType has
                    // its device_id cleared. The visible rows are not updated here.
                    if (device.bind2_0 != null && device.unBindDeviceType == device.bind2_0.device_type) {
                        device.bind2_0.device_id = null;
                    } else if (device.bindLePos != null && device.unBindDeviceType == device.bindLePos.device_type) {
                        device.bindLePos.device_id = null;
                    } else if (device.bindME10 != null && device.unBindDeviceType == device.bindME10.device_type) {
                        device.bindME10.device_id = null;
                    }
                }
                break;
            }
            case 46:{
                // 停止适配
                if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if(mCheckVersion != null){
                    mCheckVersion.onStop();
                    mCheckVersion = null;
                }
                device.stopSendDataByIxdevoReaderWriterManager();
            	if(GetLeposDeviceVolumeThread.isOpened){
            		GetLeposDeviceVolumeThread.exit();
            		GetLeposDeviceVolumeThread.waitExited();
            	}
            	break;
            }
        }
    }

    @Override
    public void doSubContentBack() {
        // Interface type 0 goes back a window state; every other type goes forward.
        if (device.DeviceInterfaceType == 0) {
            mainWindowContainer.backFormWindowState();
        } else {
            mainWindowContainer.forwardFormWindowState();
        }

    }

    View.OnClickListener onStopListener;
    View.OnClickListener onFinishListener;


    /**
     * Starts 230 adaptation only when a reader is plugged in. It initialises the reader manager
     * with the audio handler and stops any sending. It then sets version 230 on device and resets
     * machCount to 0, so progress starts from 0%. The choose dialog's handler starts the run only
     * when it gets message 1.
     */
    private void doButtonTestToGetBestVolume230() {
        if (!device.bCardReaderPlugin) {
            Util.alertInfoWithTip(mainWindowContainer, "", "请先插入刷卡器！");
            return;
        }
        device.initializeIxdevoReaderWriterManager(mainWindowContainer.audioManagerHandler);
        device.stopSendDataByIxdevoReaderWriterManager();
        device.nLeShuaDeviceVersion = 230;
        device.setLeShuaDeviceVerion(230);
        machCount = 0;
        new CommonChooseDialog(mainWindowContainer, R.style.common_dialog, R.layout.machine_device230dialog, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        dialog = new ComonProgressDialog(mainWindowContainer, R.style.common_dialog, R.layout.progress_dialog);
                        dialog.setButton("停止", onStopListener);
                        dialog.setCancelable(false);
                        dialog.show();

                        // The container deletes the PCM file before a new run records again.
                        mainWindowContainer.deletePCMFile();
                        //机具适配
                        if(mCheckVersion != null){
                            mCheckVersion.onStop();
                            mCheckVersion = null;
                        }
                        mCheckVersion = new LeShua230CheckVersion(mainWindowContainer, device, machDevice2Handler);
                        mCheckVersion.startFastCheckVersion();
                        break;
                }
            }
        }).show();

    }

    /**
     * Starts 220 adaptation only when a reader is plugged in. yeahkadevice is created once and
     * reused on later runs. The progress dialog is shown before the service and thread start, so
     * that the handler has somewhere to write progress.
     */
    private void doButtonTestToGetBestVolumeLePos() {
        if (!device.bCardReaderPlugin) {
            Util.alertInfoWithTip(mainWindowContainer, "", "请先插入刷卡器！");
            return;
        }
        

        if (device.yeahkadevice == null) {
            device.yeahkadevice = BaseDevice.createDevice(mainWindowContainer.application);
        }
        
        
        device.nLeShuaDeviceVersion = 220;
        device.setLeShuaDeviceVerion(220);

        dialog = new ComonProgressDialog(mainWindowContainer, R.style.common_dialog, R.layout.progress_dialog);
        dialog.setButton("停止", onStopListener);
        dialog.setCancelable(false);
        dialog.show();
        
        device.yeahkadevice.startService();
        
        // searchType 1 makes mGetDeviceVolumeHandler show the raw count as the percentage, not the
        // count times 5.
        GetLeposDeviceVolumeThread.searchType = 1;
		GetLeposDeviceVolumeThread.open(device.yeahkadevice);
		GetLeposDeviceVolumeThread.setCardHandler(mGetDeviceVolumeHandler);
    }
    
    /**
     * Receives messages from GetLeposDeviceVolumeThread. -6 and 2 are progress, 8 means the search
     * has finished and is evaluated, and -5 closes everything down.
     */
    Handler mGetDeviceVolumeHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		int nRateCount = GetLeposDeviceVolumeThread.getAllCount();
    		// With searchType 0 the count is scaled by 5 (12 gives 60%); with any other value it
    		// is shown as is (12 gives 12%). This screen sets 1, so the raw count appears.
    		final String strTips = "适配完成" + (GetLeposDeviceVolumeThread.searchType == 0 ? nRateCount*5 : nRateCount) + "%";
    		switch(msg.what){
    		case -6:
    		case 2:
    			if (dialog != null && dialog.common_dialog_msg_line != null) {
    				dialog.common_dialog_msg_line.setText(strTips);
    			}
    			break;
    		// The thread is stopped and waited for before getBestWaveRate is read, so the result
    		// is no longer changing. Index 0 is parsed as the volume and index 2 as the success
    		// count. A non-numeric value there throws a NumberFormatException.
    		case 8:
    			GetLeposDeviceVolumeThread.exit();
    			GetLeposDeviceVolumeThread.waitExited();
    			float bestVol = 0;
    			final String[] bestRate = GetLeposDeviceVolumeThread.getBestWaveRate();
    			bestVol = Float.parseFloat(bestRate[0]);
    			int nSuccCount =  Integer.parseInt(bestRate[2]);
    			// The success count must be strictly greater than MIN_SUCCUSE_COUNT. When it is,
    			// the result string is sent through message 176, the volume and noise threshold
    			// are applied to the reader, and the volume is saved. Otherwise only the failure
    			// text is shown and nothing is saved.
    			if(nSuccCount > GetLeposDeviceVolumeThread.MIN_SUCCUSE_COUNT){
    				device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
        			new CommunicationThread(device,mainWindowContainer.handler,176).start();
        			device.yeahkadevice.setVolumeAndNoiseThreshold(bestVol, device.lepos_noise_threshold);
        			mainWindowContainer.settingsForNormal.edit().putFloat("devices_default_volume220", bestVol).commit();//成功才保存
        			if (dialog != null && dialog.common_dialog_msg_line != null) {
        				dialog.common_dialog_msg_line.setText("适配成功");
        			}
    			}else{
    				if (dialog != null && dialog.common_dialog_msg_line != null) {
        				dialog.common_dialog_msg_line.setText(mainWindowContainer.getString(R.string.alertinfo_adjust_fail));
        			}
    			}
    			
    			// In both outcomes the stop button becomes the finish button, which leads to
    			// onFinishListener.
    			if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    dialog.setButton("完成", onFinishListener);
                }
    			break;
    		// Closes the dialog and ends the thread only if it is still open.
    		case -5:
    			if (dialog != null) {
    				dialog.dismiss();
    				dialog = null;
    			}
    			if (GetLeposDeviceVolumeThread.isOpened) {
    				GetLeposDeviceVolumeThread.exit();
    				GetLeposDeviceVolumeThread.waitExited();
    			}
    			break;
    		}
		}
    	
    };

    /**
     * Counts 230 progress messages. It is reset when a run starts, on failure, when full
     * adaptation is offered and in doStopMach, so each new phase counts from zero.
     */
    int machCount = 0;

    /**
     * Receives results from LeShua230CheckVersion. 0x00 success and 0x02 failure replace the
     * progress dialog with a one-button dialog. 0x01 closes both dialogs and uploads the PCM
     * through the container. 0x03 and 0x05 advance the progress text, and 0x04 offers full
     * adaptation.
     */
    Handler machDevice2Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:

                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // The earlier result dialog is closed before the reference is replaced, so it
                    // does not stay on screen with no reference left to dismiss it.
                    if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                        mConectDialog.dismiss();
                        mConectDialog = null;
                    }

                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.common_dialog, R.layout.common_dialog_one_button,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                                        mConectDialog.dismiss();
                                        mConectDialog = null;
                                    }
                                }
                            }, null, null, "适配成功", null, mainWindowContainer.getString(R.string.confirm), null);

                    mConectDialog.show();

                    break;


                case 0x01:

                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                        mConectDialog.dismiss();
                        mConectDialog = null;
                    }
                    // The container uploads the PCM with false. No dialog is shown here.
                    mainWindowContainer.uploadNotSupportDevice2Pcm(false);


                    break;
                case 0x02:


                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // Resets the counter so the next run's percentage starts at 0.
                    machCount = 0;

                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.common_dialog, R.layout.common_dialog_one_button,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                                        mConectDialog.dismiss();
                                        mConectDialog = null;
                                    }


                                }
                            }, null, null, mainWindowContainer.getString(R.string.alertinfo_adjust_fail), null, mainWindowContainer.getString(R.string.confirm), null);

                    mConectDialog.show();


                    break;
                case 0x03:

                    machCount++;

                    // Each 0x03 adds 5%. Example: the third message shows 15%.
                    String text = "适配完成" + (machCount * 5) + "%";
                    // The text is updated only while the dialog is showing, so progress that
                    // arrives after a stop is dropped.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.common_dialog_msg_line.setText(text);
                    }

                    break;
                case 0x04:


                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    machCount = 0;
                    // The choice dialog offers cancel or full adaptation. machCount has just been
                    // reset, so the full run counts from zero.
                    String tips = mainWindowContainer.getString(R.string.adjust_content);

                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.common_dialog, R.layout.machine_adjust_dialog,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // Only message 0 from the dialog starts the full run. It opens
                                    // a new progress dialog and restarts the check on the existing
                                    // mCheckVersion. If that was stopped and nulled in the
                                    // meantime, only the dialog appears.
                                    if (msg.what == 0) {
                                        if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                                            mConectDialog.dismiss();
                                            mConectDialog = null;
                                        }

                                        dialog = new ComonProgressDialog(mainWindowContainer, R.style.common_dialog, R.layout.progress_dialog);
                                        dialog.setButton("停止", onStopListener);
                                        dialog.setCancelable(false);
                                        dialog.show();

                                        if (mCheckVersion != null) {
                                            mCheckVersion.startnormalCheckVersion();
                                        }
                                    }
                                }
                            }, null, null, tips, null, "取消", "全面适配");

                    mConectDialog.show();

                    // Back pressed down closes the choice dialog and consumes the key. Every other
                    // key returns false and goes on to default handling.
                    mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            boolean haveParent = false;
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                                    mConectDialog.dismiss();
                                    mConectDialog = null;
                                }

                                haveParent = true;
                            }
                            return haveParent;
                        }
                    });
                    break;
                case 0x05:
                    // Each 0x05 adds 1%, not 5%. Example: the fortieth message shows 40%.
                    machCount++;

                    String str = "适配完成" + machCount + "%";
                    if (dialog != null && dialog.isShowing()) {
                        dialog.common_dialog_msg_line.setText(str);
                    }

                    break;

            }
        }
    };

    /**
     * Ends a 230 run from onStopListener. It resets the counter, closes the progress dialog, and
     * stops and drops the check so it no longer reports to machDevice2Handler.
     */
    final void doStopMach() {
        machCount = 0;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (mCheckVersion != null) {
            mCheckVersion.onStop();
            mCheckVersion = null;
        }
    }
}
