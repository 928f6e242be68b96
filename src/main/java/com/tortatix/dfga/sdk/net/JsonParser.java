package com.tortatix.dfga.sdk.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * Utility class for using Gson library to parse JSON string to java objects.
 * 
 */
public final class JsonParser {

	public static <T> T fromJson(String json, TypeToken<T> type)
			throws JSONException {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.excludeFieldsWithoutExposeAnnotation().create(); // 排除没有标注@Expose的字段
		return gson.fromJson(json, type.getType());
	}

}
