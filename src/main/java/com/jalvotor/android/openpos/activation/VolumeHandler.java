/*
 * Drives the adaptation flow from GetLeposDeviceVolumeThread's messages, dispatching on msg.what.
 * It updates the progress text and saves the found volume to the device and to preferences. It
 * reports results through DeviceCallThread (code 176) and then chains to the next dialog. The
 * searchType (0 quick, 1 full) set by NormalSearchHandler or FullSearchHandler selects both the
 * percentage scale and which branch of codes 2 and 8 runs. The window's initialized flag links
 * code 2 to code 9.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.Timer;

class VolumeHandler extends Handler { //VolumeHandler用于接收处理耳机音量检测线程GetLeposDeviceVolumeThread发送的消息
    final CardReaderActivateWindow owner;


    VolumeHandler(CardReaderActivateWindow window) {
        this.owner = window;
    }

    @Override
    public void handleMessage(Message msg) {
        //获取耳机音量检测进度百分比
        int i = GetLeposDeviceVolumeThread.getAllCount();
        // Built for every message but only shown by -6 and by 2 during a full search; for example,
        // a quick search with count 7 reads "适配完成35%", while a full search with count 7 reads
        // "适配完成7%".
        String str = "适配完成" + (GetLeposDeviceVolumeThread.searchType == 0?i * 5:i) + "%";
        switch(msg.what) {
        case -6:
            if(this.owner.progressDialog != null && this.owner.progressDialog.common_dialog_msg_line != null) {
                this.owner.progressDialog.common_dialog_msg_line.setText(str);
            }
            break;
        // Dismisses progress and stops the thread only if it is still open, so a repeated -5 does
        // not call exit on a closed thread.
        case -5:
            if(this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }

            if(GetLeposDeviceVolumeThread.isOpened) {
                GetLeposDeviceVolumeThread.exit();
                GetLeposDeviceVolumeThread.waitExited();
            }
            break;
        case 2:
            //快速适配时保存检测到的音量
            if(GetLeposDeviceVolumeThread.searchType == 0) {
                // Marks that a quick-search volume was saved; code 9 acts only while this is true
                // and clears it, so it reports once per saved volume.
                this.owner.initialized = true;
                float volume = (Float)msg.obj;
                //设置耳机音量和噪声阈值
                this.owner.device.yeahkadevice.setVolumeAndNoiseThreshold(volume, this.owner.device.lepos_noise_threshold);
                // The volume is persisted under devices_default_volume220 with commit, which
                // writes synchronously before the thread is told to exit.
                this.owner.mainWindowContainer.preferences.edit().putFloat("devices_default_volume220", volume).commit();
                GetLeposDeviceVolumeThread.exit();
                GetLeposDeviceVolumeThread.waitExited();
            } else if(this.owner.progressDialog != null && this.owner.progressDialog.common_dialog_msg_line != null) {
                this.owner.progressDialog.common_dialog_msg_line.setText(str);
            }
            break;
        case 8:
            if(this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }

            GetLeposDeviceVolumeThread.exit();
            GetLeposDeviceVolumeThread.waitExited();
            //快速适配结束后提示进行全面适配
            if(GetLeposDeviceVolumeThread.searchType == 0) {
                // Quick search ends by offering the full search; FullSearchHandler handles its
                // buttons and the method leaves the switch here.
                String message = this.owner.mainWindowContainer.getString(R.string.normal_mach_devices_msg);
                this.owner.connectingDialog = new CommonChooseDialog(this.owner.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new FullSearchHandler(this), null, null, message, null, "取消", "全面适配");
                this.owner.connectingDialog.show();
                this.owner.connectingDialog.setOnKeyListener(new FullCancelKeyListener(this));// 返回键取消适配
                break;
            }
            String[] bestWaveRate = GetLeposDeviceVolumeThread.getBestWaveRate();//最佳检测音量
            // getBestWaveRate is read as an array where index 0 parses as the volume and index 2
            // as the success count; non-numeric text there makes parseFloat or parseInt throw.
            float bestVolume = Float.parseFloat(bestWaveRate[0]);
            //如果成功次数大于最小成功次数
            if(Integer.parseInt(bestWaveRate[2]) > GetLeposDeviceVolumeThread.MIN_SUCCUSE_COUNT) {
                // The comparison is strict, so a success count equal to MIN_SUCCUSE_COUNT falls to
                // the failure dialog.
                this.owner.device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
                //向服务器发送device2耳机检测结果
                (new DeviceCallThread(this.owner.device, this.owner.mainWindowContainer.deviceCallHandler, 176)).start();
                //设置设备耳机音量，和噪声阈值
                this.owner.device.yeahkadevice.setVolumeAndNoiseThreshold(bestVolume, this.owner.device.lepos_noise_threshold);
                //设置默认音量
                this.owner.mainWindowContainer.preferences.edit().putFloat("devices_default_volume220", bestVolume).commit();
                // Same connect sequence as ConnectingHandler: connecting dialog, daemon timeout of
                // connectWaitTime, then the read thread with usage type 2 feeding readSnHandler.
                this.owner.connectingDialog = new CommonChooseDialog(this.owner.mainWindowContainer, R.layout.connecting_device2);
                this.owner.connectingDialog.show();
                this.owner.timeoutTimer = new Timer(true);
                this.owner.timeoutTask = this.owner.new CardReaderTimeoutTask();
                this.owner.timeoutTimer.schedule(this.owner.timeoutTask, this.owner.device.connectWaitTime);
                //启动连接刷卡器读卡。
                LeposReadCardThread.USAGE_TYPE = 2;
                LeposReadCardThread.open(this.owner.device.yeahkadevice);
                LeposReadCardThread.setReadSnHandler(this.owner.readSnHandler);
            } else {
                // The failure dialog has no text arguments; ReadFailedHandler closes the flow on
                // any button.
                this.owner.connectingDialog = new CommonChooseDialog(this.owner.mainWindowContainer, R.style.commonDialog, R.layout.connect_card_reader_failed, new ReadFailedHandler(this), null, null, null, null, null, null);
                this.owner.connectingDialog.show();
                this.owner.connectingDialog.setOnKeyListener(new CancelOnBackKeyListener(this));// 返回键取消适配

            }
            break;
        case 9:
            //快速适配成功后，发送结果给服务器并提示连接刷卡器
            if(this.owner.initialized) {
                // Runs only after code 2 saved a quick-search volume; otherwise the message is
                // ignored.
                if(this.owner.progressDialog != null) {
                    this.owner.progressDialog.dismiss();
                }
                this.owner.device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
                //向服务器提交检测结果
                (new DeviceCallThread(this.owner.device, this.owner.mainWindowContainer.deviceCallHandler, 176)).start();
                this.owner.initialized = false;
                // The one-button success dialog sends its click to ConnectingHandler, which then
                // starts connecting to the reader.
                this.owner.connectingDialog = new CommonChooseDialog(this.owner.mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new ConnectingHandler(this), null, null, this.owner.mainWindowContainer.getString(R.string.mach_devices_success), null, this.owner.mainWindowContainer.getString(R.string.ok_text), null);
                this.owner.connectingDialog.show();
            }
            break;
        default:
            break;
        }

    }
}
