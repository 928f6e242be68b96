/*
 * Contract that each channel SDK implements: login, logout, payment, role reporting, sharing,
 * customer service, and a named catch-all for channel-specific calls. It also has one method per
 * Activity lifecycle event for the host activity to forward. handleActivityResult and onKeyDown
 * return booleans, unlike onActivityResult and the other forwarding methods, which return nothing.
 */
package shell.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 渠道SDK接口：登录、支付、分享，以及转发给渠道的Activity生命周期
 */
public interface ThirdPartSdk {

    void initSDK(Activity activity);

    void login(Activity activity, int type);

    void logout(Activity activity);

    void pay(Activity activity, String goodsSkuId, String productName, int productPrice, String roleName, int serverId);

    String getChannelId(Activity activity);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void submitUserInfo(Activity activity, int type, String userId, String nickName, String zoneId, String zoneName, int level, int vipLevel, String partyName, String balance);

    void ShareImage(Activity activity, String path, String title, String content, byte shareType);

    void ShowKF(Activity activity, int type, int serverId, String roleName);

    void specialFunctionForChannel(String functionName, int param, String params);
}
