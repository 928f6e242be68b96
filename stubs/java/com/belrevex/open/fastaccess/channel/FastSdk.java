package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.callback.PayProduct;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.overseas.sdk.HLSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in and billing): a local user signs in, payments answer
 * unpaid unless a test has called setPayResult(true), products come from channel_products.json.
 * What it is handed is logged under the tag "FastSdk".
 */
public class FastSdk {
    private static final String TAG = "FastSdk";
    private static LoginCallback loginCallback;
    private static boolean payResult;

    /** Tests only: how pay answers from now on. */
    public static void setPayResult(boolean paid) {
        payResult = paid;
    }

    public static void init(Activity activity) {
        HLSdk.instance = new HLSdk(activity);
    }

    public static void applicationInit(Activity activity, final InitCallback initCallback, LoginCallback login, PayCallback pay) {
        loginCallback = login;
        new Handler(Looper.getMainLooper()).post(() -> initCallback.onInitSuccess("{\"biGameId\":\"1001\"}"));
    }

    public static void login(Activity activity, Boolean type) {
        SharedPreferences sp = activity.getSharedPreferences(TAG, 0);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).apply();
        }
        Log.i(TAG, "login " + type + " uid=" + uid);
        loginCallback.onLoginSuccess(new UserLoginResponse(uid, UUID.randomUUID().toString(),
                getChannelInfo().getChannel(), "local-" + uid), null);
    }

    public static void logout(Activity activity, Object extra) {
        Log.i(TAG, "logout");
        loginCallback.onLogout(extra);
    }

    public static void exit(Activity activity, Object extra, ExitCallback callback) {
        callback.onCustomExit("no exit screen");
    }

    public static void pay(Activity activity, PayParams params, PayCallback callback) {
        Log.i(TAG, "pay " + params + " paid=" + payResult);
        if (payResult) {
            callback.onSuccess("paid");
        } else {
            callback.onFail("unpaid");
        }
    }

    public static void getProductInfo(Object extra, ProductCallback callback) {
        List<PayProduct> products = new ArrayList<PayProduct>();
        try (InputStream in = FastSdk.class.getClassLoader().getResourceAsStream("channel_products.json")) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                products.add(new PayProduct(o.getString("itemId"), o.getString("price"),
                        o.getString("priceLocal"), o.getString("name")));
            }
        } catch (Exception e) {
            callback.onFail(e.toString());
            return;
        }
        callback.onProductInfo(products);
    }

    public static ChannelInfo getChannelInfo() {
        return new ChannelInfo();
    }

    public static Map<Integer, String> getSpecialFunctionCodes() {
        return Collections.emptyMap();
    }

    public static void invokeSpecialFunction(int code, CommonCallback success, CommonCallback fail) {
        fail.process(code);
    }

    public static void setUserExtData(Activity activity, Map<String, String> extData) {
        Log.i(TAG, "setUserExtData " + extData);
    }

    public static void setPermissions(String permission, String reason) {
        Log.i(TAG, "setPermissions " + permission + " " + reason);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        Log.i(TAG, "onConfigurationChanged " + configuration);
    }

    public static void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public static void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /** The channel this stand-in reports. */
    public static class ChannelInfo {
        public Integer getProductId() {
            return 1001;
        }

        public String getChannel() {
            return "belrevex";
        }
    }
}
