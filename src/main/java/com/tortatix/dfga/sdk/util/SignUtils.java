package com.tortatix.dfga.sdk.util;

public final class SignUtils {

    /**
     * The request key: the MD5 hex digest of the signed text.
     */
    public static String sign(String text) {
        return Md5Util.md5(text);
    }
}
