/*
 * Stand-in for the native library that signs backend requests: a SHA-256 hex digest of the
 * host url, the path and the parameters (the sorted query of a GET, the body of a POST), which
 * the backend stand-in (standin.backend.BackendServer) computes again and compares.
 */
package com.n;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

public class e {

    public static String getStringB(Context context, int type, byte[] url, byte[] uri, byte[] params,
                                    TreeMap<String, String> paramMap) {
        return getStringB(context, type, url, uri, params);
    }

    public static String getStringB(Context context, int type, byte[] url, byte[] uri, byte[] params) {
        return sign(url, uri, params);
    }

    public static String sign(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                md.update(part);
                md.update((byte) '\n');
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
