/*
 * Produces a device identifier and caches it in SharedPreferences. create builds a provider that
 * loads any cached ID. getDeviceId returns that ID, or if it is empty it gathers the IMEI,
 * ANDROID_ID, Wi-Fi MAC address and a Build-based fingerprint, hashes them with the package name
 * through computeHash, and stores the result. The readers return "" rather than null when their
 * source is empty, so a missing value adds nothing to the hash input instead of adding "null".
 */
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
     * Hash input order is imei, androidId, macAddress, fingerprint, packageName, so swapping
     * arguments changes the ID.
     */
    private String computeHash(String imei, String androidId, String fingerprint, String macAddress, String packageName) {
        // Starts empty and gains two hex digits per digest byte, so MD5's 16 bytes give a
        // 32-character result.
        String hash = new String();
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(imei).append(androidId).append(macAddress).append(fingerprint).append(packageName);
            String source = buffer.toString();

            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes encodes with the platform default charset.
            md.update(source.getBytes());
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns the signed byte into 0..255; for example, byte -1 becomes 255,
                // which prints as "ff".
                int n = digest[i] & 0xff;
                // toHexString drops leading zeros, so values 0..15 get a "0" pad: 0x0a gives "0a",
                // not "a", which keeps each byte at two characters.
                if (n <= 0xf) hash += "0";
                hash += Integer.toHexString(n);
            }
            hash = hash.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result is androidId unhashed. String.valueOf turns a null into "null".
            hash = String.valueOf(androidId);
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
        String imei = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here leaves imei null, and the return below maps that to "".
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }

        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    /**
     * 设备指纹，由多个 Build 字段拼接而成
     */
    public String buildFingerprint() {
        StringBuilder builder = new StringBuilder();
        // The fixed prefix comes first, then the Build fields in this order. Changing the prefix,
        // the order or the set of fields changes every newly computed ID, while IDs already cached
        // stay as they are.
        builder.append("35");
        builder.append(Build.BOARD);
        builder.append(Build.BRAND);
        builder.append(Build.CPU_ABI);
        builder.append(Build.DEVICE);
        builder.append(Build.DISPLAY);
        builder.append(Build.HOST);
        builder.append(Build.ID);
        builder.append(Build.MANUFACTURER);
        builder.append(Build.MODEL);
        builder.append(Build.PRODUCT);
        builder.append(Build.TAGS);
        builder.append(Build.TYPE);
        builder.append(Build.SERIAL);
        builder.append(Build.USER);
        return builder.toString();
    }

    /**
     * 读取ANDRIOD_ID
     */
    public String readAndroidId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * 设备网卡地址
     */
    public String readMacAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddr = wifiManager.getConnectionInfo().getMacAddress();
        return TextUtils.isEmpty(macAddr) ? "" : macAddr;
    }

    /**
     * 设备ID，为空时计算并写入缓存
     */
    public String getDeviceId() {
        // Computes only when nothing is cached. Once an ID is stored, later calls and later
        // providers return the saved value even if the device inputs change.
        if(TextUtils.isEmpty(this.deviceId)){
            String imei = readImei();
            String androidId = readAndroidId();
            String fingerprint = buildFingerprint();
            String macAddr = readMacAddress();
            // With computeHash's reordering, the hash input is imei, androidId, macAddr,
            // fingerprint, then the package name.
            this.deviceId = computeHash(imei, androidId, fingerprint, macAddr, context.getPackageName());

            // apply saves in the background, but the field is already set, so this instance
            // returns the new ID at once.
            prefs.edit().putString("GX_SP_GetDeviceId_ID", deviceId).apply();
        }

        return deviceId;
    }


}
