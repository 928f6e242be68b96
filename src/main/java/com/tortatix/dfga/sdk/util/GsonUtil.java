package com.tortatix.dfga.sdk.util;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class GsonUtil {

    /**
     * JSON of the @Expose fields only, as JsonParser reads them.
     */
    public static String toJson(Object object, Type type) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(object, type);
    }
}
