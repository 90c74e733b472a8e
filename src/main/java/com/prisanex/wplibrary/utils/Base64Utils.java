package com.prisanex.wplibrary.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public Base64Utils() {
    }

    public static String setEncryption(String str) {
        try {
            // The output has no line breaks. setDecrypt uses the same
            // flag. On UnsupportedEncodingException the input is returned unchanged.
            return Base64.encodeToString(str.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Malformed Base64 raises IllegalArgumentException from Base64.decode, which is not caught
     * here; only the encoding exception returns the input.
     */
    public static String setDecrypt(String str) {
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
}
