package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.jalvotor.android.reconstruct.PosApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) PosApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);// 获取手机所有连接管理对象
        // （包括对wi-fi,net等连接的管理）
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();// 获取网络连接管理的对象
        if (networkinfo == null || !networkinfo.isConnected()) {// 判断网络状态
            return false;
        } else {
            return true;
        }
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            AppLog.error("feige", "获取本地ip地址失败");
            ex.printStackTrace();
        }

        return "";
    }

    public static boolean isCmwapMobile() {
        boolean wapMobile = false;

        ConnectivityManager manager = (ConnectivityManager) PosApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);// 获取手机所有连接管理对象
        // （包括对wi-fi,net等连接的管理）
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {// 判断网络是否存在
            if (activeNetwork.isAvailable()) {
                String typeName = activeNetwork.getTypeName();
                String extraInfo = activeNetwork.getExtraInfo();
                if (typeName != null && extraInfo != null) {
                    wapMobile = typeName.equalsIgnoreCase("MOBILE")
                            & extraInfo.equalsIgnoreCase("cmwap");
                }
            }
        }

        return wapMobile;
    }

    /**
     * @return whether wifi enabled or disabled
     */
    public static boolean isWifiEnabled2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static String getNetworkType(Context mContext) {
        String netType;
        if (mContext == null) {
            return "UNKNOWN";
        } else {
            ConnectivityManager cManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State s = mobileInfo == null ? null : mobileInfo.getState();
            NetworkInfo.State w = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (s != NetworkInfo.State.CONNECTED && s != NetworkInfo.State.CONNECTING) {
                if (w != NetworkInfo.State.CONNECTED && w != NetworkInfo.State.CONNECTING) {
                    netType = "UNKNOWN";
                } else {
                    netType = "WIFI";
                }
            } else {
                netType = "MOBILE";
            }
            return netType;
        }
    }

}
