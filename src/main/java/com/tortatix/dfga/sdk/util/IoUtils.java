package com.tortatix.dfga.sdk.util;

import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    /**
     * Reads the stream to its end, closes it and decodes it with the given charset.
     */
    public static String readToString(InputStream in, String charset) throws IOException {
        ChunkedByteArrayOutputStream out = new ChunkedByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), charset);
    }
}
