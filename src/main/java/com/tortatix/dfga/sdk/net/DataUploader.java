/*
 * Sends requests to two server endpoints. fetchConfig issues a GET to the config URL with app and
 * task ids as query parameters. upload serializes device info and events to JSON and POSTs them to
 * the event URL. Both pass the raw response text to JsonParser, which keeps only fields marked
 * with @Expose, and return the parsed object or null on any failure.
 */
package com.tortatix.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.Result;
import com.tortatix.dfga.sdk.bean.UploadInfo;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.manager.PreferenceStore;
import com.tortatix.dfga.sdk.util.GsonUtil;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.List;

/**
 * 获取配置并上传数据
 * 
 */
public final class DataUploader {

	private HttpTransport   httpClient;
	private Context         context;
	private PreferenceStore preferenceStore;

	public DataUploader(Context context) {
		// With a null context the constructor returns early and leaves the transport null, so any
		// later request would throw.
		if (null == context) {
			return;
		}
		this.context = context.getApplicationContext();
		httpClient = new HttpTransport();
		// Constructing the store here binds the shared preferences that the static PreferenceStore
		// accessors read.
		preferenceStore = new PreferenceStore(context);
	}

	/**
	 * 发送Get配置请求
	 * 
	 * @param url
	 *            请求
	 */
	private Result requestConfig(String url, TypeToken<Result> token) {

		Result returnResult;
		HttpRequest request = new HttpRequest(url, (short) 1);
		// HttpTransport returns null on an exception or a non-200 status, and TextUtils.isEmpty
		// treats that the same as an empty body.
		String response = httpClient.get(request);
		// A transport failure, a non-200 status or a body that fails to parse yields null.
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			try {
				returnResult = JsonParser.fromJson(response, token);

			} catch (Exception e) {
				Logger.error("Downloader", "sendGetConfigRequest "
						+ e.getMessage());
				return null;
			}
		}

		return returnResult;
	}

	/**
	 * 发送Post采集数据请求
	 */
	private UploadInfoResult requestUpload(String url, String params,
			TypeToken<UploadInfoResult> token) {
		UploadInfoResult returnResult;
		HttpRequest request = new HttpRequest(url, (short) 1,
				params);
		String response = httpClient.post(request);
		// As with config requests, null means no usable response, an unparsable body included.
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			try {
				returnResult = JsonParser.fromJson(response, token);

			} catch (Exception e) {
				Logger.error("Downloader",
						"sendUploadInfoRequest " + e.getMessage());
				return null;
			}
		}

		return returnResult;
	}

	/**
	 * 公开接口，获取系统配置
	 */
	public final Result fetchConfig(int appId, int taskId) {

		// 获取内容
		String url = NetworkConstants.configUrl
				+ "tid=" + appId + "&aid=" + taskId;

		// configUrl already ends with "?". For example, app id 2 and task id 15 give
		// ".../getconfig?tid=2&aid=15".
		return requestConfig(url, new TypeToken<Result>() {
		});
	}

	/**
	 * 公开接口，上传数据信息
	 */
	public final UploadInfoResult upload(DeviceInfo deviceInfo,
			List<Event> eventInfo) {
		// 获取内容
		String url = NetworkConstants.rcUrl;

		Logger.info(
				"Downloader",
				"uploadDeviceInfo--paramsStr----deviceinfo : "
						+ deviceInfo);
		// The TypeToken supplies the full generic type, so Gson serializes the event list with its
		// element type.
		String paramsStr = GsonUtil.toJson(
				new UploadInfo(deviceInfo, eventInfo),
				new TypeToken<UploadInfo>() {
				}.getType());

		Logger.info("Downloader", "uploadEventInfo--paramsStr : " + paramsStr);

		return requestUpload(url, paramsStr,
				new TypeToken<UploadInfoResult>() {
				});

	}

}
