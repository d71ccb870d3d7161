package com.tornedex.getxapi.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a device ID as an uppercase MD5 hex hash of several device identifiers and the package
 * name.
 */
public class DeviceIdProvider {

    private Context context;
    private SharedPreferences prefs;
    private String deviceId;

    private DeviceIdProvider(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("GX_SP_GetDeviceId", Context.MODE_PRIVATE);
        // An empty value here makes getDeviceId compute the ID.
        this.deviceId = prefs.getString("GX_SP_GetDeviceId_ID", "");
    }

    public static DeviceIdProvider create(Context context) {
        return new DeviceIdProvider(context);
    }

    /**
     * Hash input order is s1, s2, s4, s3, s5, so swapping arguments changes the ID.
     */
    private String computeHash(String s1, String s2, String s3, String s4, String s5) {
        String hash = new String();
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(s1).append(s2).append(s4).append(s3).append(s5);
            String source = buffer.toString();

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                int n = digest[i] & 0xff;
                // Pads bytes below 0x10 so each byte gives two characters. For example, 0x0a gives
                // "0a", and a 16-byte digest gives 32 characters.
                if (n <= 0xf) hash += "0";
                hash += Integer.toHexString(n);
            }
            hash = hash.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result is s2 unhashed. String.valueOf turns a null into "null".
            hash = String.valueOf(s2);
            e.printStackTrace();
        } catch (Throwable th) {
            // 保留已计算的部分结果
        }
        return hash;
    }

    /**
     * 读取IMEI号
     */
    public String readImei() {
        // Any exception here, including a denied permission, yields an empty string.
        String deviceId = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }

        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * 设备指纹，由多个 Build 字段拼接而成
     */
    public String buildFingerprint() {
        // Field order is part of the hash input. Reordering or adding fields changes every newly
        // computed ID.
        StringBuilder builder0 = new StringBuilder();
        builder0.append("35");
        builder0.append(Build.BOARD);
        builder0.append(Build.BRAND);
        builder0.append(Build.CPU_ABI);
        builder0.append(Build.DEVICE);
        builder0.append(Build.DISPLAY);
        builder0.append(Build.HOST);
        builder0.append(Build.ID);
        builder0.append(Build.MANUFACTURER);
        builder0.append(Build.MODEL);
        builder0.append(Build.PRODUCT);
        builder0.append(Build.TAGS);
        builder0.append(Build.TYPE);
        builder0.append(Build.SERIAL);
        builder0.append(Build.USER);
        return builder0.toString();
    }

    /**
     * 读取ANDRIOD_ID
     */
    public String readAndroidId() {
        // Null or empty becomes "", so the hash input never gets "null" from here.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * 设备网卡地址
     */
    public String readMacAddress() {
        // Unlike readImei, exceptions here are not caught.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddr = wifiManager.getConnectionInfo().getMacAddress();
        return TextUtils.isEmpty(macAddr) ? "" : macAddr;
    }

    /**
     * 设备ID，为空时计算并写入缓存
     */
    public String getDeviceId() {
        // Computes only while no ID is held in memory.
        if(TextUtils.isEmpty(this.deviceId)){
            String imei = readImei();
            String androidid = readAndroidId();
            String fingerprint = buildFingerprint();
            String macAddr = readMacAddress();
            // With computeHash's reordering, the hash input is imei, androidid, macAddr,
            // fingerprint, then the package name.
            this.deviceId = computeHash(imei, androidid, fingerprint, macAddr, context.getPackageName());

            // apply() writes in the background. The returned value does not wait for it.
            prefs.edit().putString("GX_SP_GetDeviceId_ID", deviceId).apply();
        }

        return deviceId;
    }


}
