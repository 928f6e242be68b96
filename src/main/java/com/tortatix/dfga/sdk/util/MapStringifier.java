package com.tortatix.dfga.sdk.util;

import org.json.JSONObject;

import java.util.Map;

public final class MapStringifier {

    /**
     * The map as a JSON object's text, e.g. {"lv":"30"}.
     */
    public static String stringify(Map map) {
        return new JSONObject(map).toString();
    }
}
