/*
 * Updates the progress dialog of a DeviceManageWindow while GetLeposDeviceVolumeThread adapts the
 * device volume, based on msg.what. Codes -6 and 2 show the percentage done. Code 8 stops the
 * thread, reads the best wave rate and, if there were enough successes, uploads it with command
 * 176, applies it to the device and saves it in preferences. Code -5 closes the dialog and stops
 * the thread if it is still open.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;

class VolumeAdaptHandler extends Handler{

    final DeviceManageWindow holder;

    VolumeAdaptHandler(DeviceManageWindow holder){
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        // The count is read for every message, even for codes that do not display it.
        int count = GetLeposDeviceVolumeThread.getAllCount();
        // For any other search type the raw count is shown as the percentage, so 7 is shown as
        // "7%" rather than "35%".
        if(GetLeposDeviceVolumeThread.searchType == 0){
            //count每增加1代表5%
            count = count * 5;
        }
        String msgText;
        switch (msg.what) {
            case -6:
                msgText = "适配完成" + count + "%";

                // The dialog or its text line can already be gone, for example after code -5 set
                // progressDialog to null, so each update checks first.
                if (holder.progressDialog != null && holder.progressDialog.common_dialog_msg_line != null) {
                    holder.progressDialog.common_dialog_msg_line.setText(msgText);
                }

                break;
            case 2:
                msgText = "适配完成" + count + "%";

                if (holder.progressDialog != null && holder.progressDialog.common_dialog_msg_line != null) {
                    holder.progressDialog.common_dialog_msg_line.setText(msgText);
                }
                break;
            case 8:
                // The thread is told to exit and then waited on, so the best rate is read only
                // after it has stopped writing results.
                GetLeposDeviceVolumeThread.exit();
                GetLeposDeviceVolumeThread.waitExited();
                // Index 0 is parsed as the volume rate and index 2 as the success count; text that
                // does not parse throws NumberFormatException out of this handler.
                String[] strs = GetLeposDeviceVolumeThread.getBestWaveRate();
                float rate = Float.parseFloat(strs[0]);
                int cnt = Integer.parseInt(strs[2]);
                // The comparison is strict: a count equal to MIN_SUCCUSE_COUNT counts as a failure
                // and nothing is saved.
                if(cnt > GetLeposDeviceVolumeThread.MIN_SUCCUSE_COUNT){
                    //成功次数足够时才上传并保存该音量
                    holder.device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
                    new CommandTask(holder.device, holder.mainWindowContainer.taskHandler,
                            176).start();
                    holder.device.yeahkadevice.setVolume(rate, holder.device.lepos_noise_threshold);
                    // commit() writes the rate to disk synchronously under
                    // "devices_default_volume220", on the handler's thread.
                    holder.mainWindowContainer.userPrefs.edit().putFloat("devices_default_volume220", rate).commit();
                    if (holder.progressDialog != null && holder.progressDialog.common_dialog_msg_line != null) {
                        msgText = "适配成功";
                        holder.progressDialog.common_dialog_msg_line.setText(msgText);
                    }
                } else {
                    if (holder.progressDialog != null && holder.progressDialog.common_dialog_msg_line != null) {
                        msgText = "适配失败";
                        holder.progressDialog.common_dialog_msg_line.setText(msgText);
                    }
                }

                // The button is replaced only while the activity is alive, letting the user close
                // the dialog through the window's cancelClickListener.
                if (holder.progressDialog != null && holder.mainWindowContainer != null && !holder.mainWindowContainer.isFinishing()) {
                    holder.progressDialog.setButton("完成", holder.cancelClickListener);
                }

                break;
            case -5:
                // The dialog is cleared first so later progress messages skip their updates. The
                // thread is stopped only if it reports itself as open.
                if (holder.progressDialog != null) {
                    holder.progressDialog.dismiss();
                    holder.progressDialog = null;
                }
                if (GetLeposDeviceVolumeThread.isOpened) {
                    GetLeposDeviceVolumeThread.exit();
                    GetLeposDeviceVolumeThread.waitExited();
                }
                break;
            default:
                break;
        }
    }
}
