package com.tortatix.dfga.sdk.dfga;

import android.content.Context;

import java.util.HashMap;

/**
 * Public entry points of the SDK. DfgaSdkImpl implements each by delegating to SdkCore, except
 * setDebugMode, which only switches Logger output.
 */
public interface DfgaApi {
    /**
     * 获取首启设备信息
     *
     * @param context 上下文
     * @return 首启设备信息数据集
     */
    HashMap<String, String> getDeviceInfo(Context context);

    /**
     * 初始化应用认证信息
     *
     * @param context   上下文
     * @param appId     应用Id
     * @param channelId 渠道Id
     */
    void initAppInfo(Context context, int appId, int taskId, int channelId, String taskVersion);

    /**
     * 设置Debug模式
     *
     * @param debugMode true:开启DEBUG模式
     *                  false:关闭DEBUG模式
     */
    void setDebugMode(boolean debugMode);

    /**
     * 上传事件
     *
     * @param context 上下文
     * @param appId   应用Id
     * @param eventId 事件Id
     */
    void uploadEvent(Context context, int appId, String eventId, HashMap params);
}
