package com.tortatix.dfga.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {

    /**
     * The text's UTF-8 bytes gzipped, or null when compressing fails.
     */
    public static byte[] compress(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("GzipUtil", "compress " + e.getMessage());
            return null;
        }
    }

    /**
     * The length of exactly the bytes compress sends.
     */
    public static int getGzipLength(String text) {
        return compress(text).length;
    }
}
