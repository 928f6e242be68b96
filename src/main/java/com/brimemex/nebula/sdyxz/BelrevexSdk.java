/*
 * Connects the game shell's channel interface to FastSdk. initSDK starts the SDK with the three
 * callbacks held in fields, and those callbacks drive the rest of the flow. A successful init
 * records biGameId and fills payProductHashMap from the product list, and pay later looks products
 * up there by SKU. A successful login builds a JSON account string, URL-encodes it and hands it to
 * native code on the GL thread. login first checks a stored user-agreement flag; until it is set,
 * login shows FragmentUserAgreement instead, and that fragment stores the flag and asks the shell
 * to log in again.
 */
package com.brimemex.nebula.sdyxz;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belrevex.open.fastaccess.channel.CommonCallback;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.PayProduct;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.Java2C;
import shell.support.AppUtil;
import shell.support.DialogTipsManager;
import shell.thirdpart.ThirdPartSdk;

public class BelrevexSdk implements ThirdPartSdk {
    private String TAG = "BelrevexSdk";

    /**
     * 火来bi平台需要的游戏id
     */
    private String  biGameId = "";

    /**
     * Filled by the product-info callback after a successful init, keyed by item id. pay looks
     * products up by goodsSkuId, so SKUs must equal the SDK's item ids. A repeated id overwrites
     * the earlier entry.
     */
    private HashMap<String, PayProduct> payProductHashMap = new HashMap<String, PayProduct>();

    @Override
    public void initSDK(Activity context) {
        // This dialog is dismissed in initCallback.onInitSuccess.
        DialogTipsManager
                .getInstance()
                .show(DialogTipsManager.DialogEnum.SDK_INIT_DIALOG,
                        DialogTipsManager.DialogEnum.SDK_INIT_DIALOG.getMessage());


        // init and onCreate run before applicationInit registers the callback fields. Those fields
        // are set at construction, so they are non-null by this point.
        FastSdk.init(context);
        FastSdk.onCreate(context);
        FastSdk.applicationInit(context, initCallback, loginCallback, payCallback);

        // These values feed getChannelId and the pf, biChannel and pfSub fields of the login JSON.
        GameContext.CHANNEL_BI_KEY = "belrevexHW";
        GameContext.CHANNEL_SUB = "jianhun";

        //和分享相关
        initShareSDK();
    }

    @Override
    public void logout(Activity context) {
        FastSdk.logout(context, null);
    }

    @Override
    public void login(Activity context, int type) {
        // Login goes ahead only once the agreement flag is true in the shell preferences, with
        // false as the default. FragmentUserAgreement writes this flag when the user agrees.
        if(GameContext.SHELL_SP.getBoolean("korea_user_agreement",false)){
            // Marks a login as pending; loginCallback.onLoginSuccess and onLogout set these two
            // flags the other way round.
            GameContext.GAME_LOGIN = true;
            GameContext.USER_LOGIN = false;

            // Type 1 passes false, type 2 passes true, and any other type, including the 0 sent by
            // the agreement fragment, passes null.
            switch (type) {
                case 1:
                    FastSdk.login(context, false);
                    break;
                case 2:
                    FastSdk.login(context, true);
                    break;
                default:
                    FastSdk.login(context, null);
                    break;
            }
        }else{
            // Reuses the fragment already attached under the tag, so repeated login attempts show
            // that one again instead of stacking new copies. The activity layout needs a container
            // with id fragment_layout.
            FragmentManager fragmentManager = context.getFragmentManager();
            FragmentUserAgreement userAgreement = (FragmentUserAgreement)fragmentManager
                    .findFragmentByTag(FragmentUserAgreement.USER_AGREEMENT_FRAGMENT_TAG);
            if(userAgreement == null){
                userAgreement = new FragmentUserAgreement();
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_layout,userAgreement,FragmentUserAgreement.USER_AGREEMENT_FRAGMENT_TAG)
                        .commit();
            }else{
                fragmentManager.beginTransaction()
                        .show(userAgreement)
                        .commit();
            }

        }
    }

    /**
     * Every key press is consumed and starts the FastSdk exit flow, whatever keyCode is. The SDK
     * then chooses between a plain exit and the custom-exit callback.
     */
    @Override
    public boolean onKeyDown(Activity context, int keyCode, KeyEvent event) {
        FastSdk.exit(context, null, new ExitCallback() {

            @Override
            public void onExitSuccess(String msg) {
                // Sends the task back, finishes the activity, brings up the home screen and then
                // kills the process, so nothing after this line runs.
                GameContext.CONTEXT.moveTaskToBack(true);
                GameContext.CONTEXT.finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GameContext.CONTEXT.startActivity(startMain);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onCustomExit(String msg) {
                //渠道如果有自定义退出界面，在此处理退出逻辑
                DialogTipsManager
                        .getInstance()
                        .show(DialogTipsManager.DialogEnum.EXIT_GAME,
                                DialogTipsManager.DialogEnum.EXIT_GAME.getMessage());

            }
        });
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Reports every result as handled without acting on it; FastSdk receives results through
        // onActivityResult instead.
        return true;
    }

    @Override
    public void pay(Activity context, String goodsSkuId, String productName, int productPrice, String roleName, int serverId) {
        // The click event is sent before the product check, so it is recorded even when the SKU
        // turns out to be unknown.
        GameContext.ASDK.event(GameContext.CONTEXT, "clicktopay", null);

        //选取购买的商品
        PayProduct product = payProductHashMap.get(goodsSkuId);
        // An unknown SKU, or any SKU before the product list has arrived, returns here without
        // reaching FastSdk.
        if (product == null) {
            return;
        }

        // Callback info carries the SKU, the role name under the key roleId, and the server id.
        // For example, sku1, Hero and server 3 give produceId sku1, roleId Hero and serverId 3.
        JSONObject extendParamsJo = new JSONObject();
        //存储sku
        extendParamsJo.put("produceId", goodsSkuId);
        //存储角色名
        extendParamsJo.put("roleId", roleName);
        //存储区服id
        extendParamsJo.put("serverId", serverId);
        //将信息存储为jsonString
        String callbackInfoString = extendParamsJo.toJSONString();

        // The item id, amount and currency come from the looked-up product, not from the caller's
        // arguments. productName is used only as the display name.
        PayParams payParams = new PayParams();
        payParams.setItemId(product.getItemId());
        payParams.setItemName(productName);
        payParams.setAmount(Integer.valueOf(product.getPrice()));
        payParams.addExtendParam("currency", product.getPriceLocal());
        payParams.addExtendParam("isSupportThirdPayment", "false");
        payParams.addExtendParam("payType", "1");
        payParams.setCount(1); //默认购买1个
        payParams.setCallbackInfo(callbackInfoString);
        FastSdk.pay(GameContext.CONTEXT, payParams, new PayCallback() {

            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    @Override
    public String getChannelId(Activity context) {
        // Returns the key assigned in initSDK; before initSDK runs it holds whatever value
        // GameContext started with.
        return GameContext.CHANNEL_BI_KEY;
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        FastSdk.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity context) {
        // Exceptions from FastSdk teardown are logged and swallowed, so the activity's own
        // destruction continues.
        try {
            FastSdk.onDestroy(context);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy occured exception", e);
        }
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        FastSdk.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity context) {
        FastSdk.onPause(context);
    }

    @Override
    public void onRestart(Activity context) {
        FastSdk.onRestart(context);
    }

    @Override
    public void onResume(Activity context) {
        FastSdk.onResume(context);
    }

    @Override
    public void onStart(Activity context) {
        FastSdk.onStart(context);
    }

    @Override
    public void onStop(Activity context) {
        FastSdk.onStop(context);
    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration configuration) {
        FastSdk.onConfigurationChanged(context, configuration);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FastSdk.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        FastSdk.onBackPressed();
    }

    @Override
    public void submitUserInfo(Activity context, int type, String userId, String nickName, String zoneId, String zoneName, int level, int vipLevel, String partyName, String balance) {
        // Two maps are built from the same role data. event feeds milestone analytics through
        // GameContext.ASDK, and extData is the role report for FastSdk.
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("roleId", userId);
        event.put("roleName", nickName);
        event.put("serverId", zoneId);
        event.put("serverName", zoneName);
        event.put("roleLevel", level + "");
        event.put("vipLevel", vipLevel + "");
        event.put("unionName", partyName);
        event.put("balance", balance);

        String action;
        // Type 2 (entering a server) maps to ACTION 1, type 3 to ACTION 2, and every other type to
        // 3. For example, type 3 at level 40 sends lv40 and then ACTION 2, while level 41 sends
        // only ACTION 2.
        switch (type) {
            case 2:
                GameContext.ASDK.event(GameContext.CONTEXT, "enterserver", event);
                action = "1";
                break;
            case 3:
                // level milestones are reported only for these levels
                if (level == 30) {
                    GameContext.ASDK.event(GameContext.CONTEXT, "lv30", event);
                } else if (level == 40) {
                    GameContext.ASDK.event(GameContext.CONTEXT, "lv40", event);
                } else if (level == 60) {
                    GameContext.ASDK.event(GameContext.CONTEXT, "lv60", event);
                } else if (level == 90) {
                    GameContext.ASDK.event(GameContext.CONTEXT, "lv90", event);
                }
                action = "2";
                break;
            default:
                action = "3";
                break;
        }


        Map<String, String> extData = new HashMap<String, String>();
        extData.put("ACTION", action);
        extData.put("ROLE_ID", userId);
        extData.put("ROLE_NAME", nickName);
        extData.put("ROLE_LEVEL", level + "");
        extData.put("PARTY_NAME", partyName);
        extData.put("BALANCE", balance);
        extData.put("VIP", vipLevel + "");
        // zoneId and zoneName are already Strings, so the appended empty string only changes a
        // null into the text "null".
        extData.put("ZONE_ID", zoneId + "");
        extData.put("ZONE_NAME", zoneName + "");
        FastSdk.setUserExtData(context, extData);
    }

    /**
     * Runs when FastSdk.applicationInit completes. On success it dismisses the init dialog,
     * records biGameId, sets the init flag and lets the loading view proceed, and only then
     * requests the product list.
     */
    InitCallback initCallback = new InitCallback() {

        @Override
        public void onInitSuccess(String jsonStr) {
            DialogTipsManager.getInstance().dismiss();
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            // A null or empty payload, or one without biGameId, leaves biGameId unchanged.
            if (jsonObject != null && !jsonObject.isEmpty()) {
                if (jsonObject.containsKey("biGameId")) {
                    biGameId = jsonObject.getString("biGameId");
                }
            }

            Log.e(TAG, "onInitSuccess");
            GameContext.SDK_INIT_SUCCESS = true;
            // Loading continues before the product list arrives, so pay can meet an empty product
            // map until onProductInfo runs.
            GameContext.WELCOM_AND_LOADING_VIEW.normalprocess();

            //获取显示商品列表信息总回调
            FastSdk.getProductInfo(null, new ProductCallback() {

                @Override
                public void onProductInfo(List<PayProduct> products) {
                    Log.i(TAG, "获取显示商品列表信息成功，信息：" + products.toString());
                    // Keyed by item id so that pay can find each product by the game's SKU.
                    for (PayProduct product : products) {
                        payProductHashMap.put(product.getItemId(), product);
                    }
                }

                @Override
                public void onFail(String msg) {
                    Log.i(TAG, "获取显示商品列表信息失败");
                }
            });
        }

        @Override
        public void onInitFail(String s) {
            Log.e(TAG, "onInitFail: " + s);
            // Only sets the failure flag; nothing else changes here.
            GameContext.SDK_INIT_FAIL = true;
        }
    };

    LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onLoginSuccess(UserLoginResponse userLoginResponse, Object extra) {
            // A login reported while the game is not in the PLAYING state is dropped before any
            // login flags change.
            if (!GameManager.onGoing(GameManager.GameStatus.PLAYING)) {
                return;
            }
            GameContext.GAME_LOGIN = false;
            GameContext.USER_LOGIN = true;

            // The account JSON combines device fields, the channel keys from initSDK, the SDK's
            // user fields and biGameId. os is fixed at 2 and deviceToken is always empty.
            JSONObject basicInfo = new JSONObject();
            final String macStr = AppUtil.getMacAddress(GameContext.CONTEXT);
            basicInfo.put("pf", GameContext.CHANNEL_BI_KEY);
            basicInfo.put("os", 2);
            basicInfo.put("mac", macStr);
            basicInfo.put("deviceToken", "");
            basicInfo.put("model", Build.MODEL);

            //渠道平台id，大区
            basicInfo.put("biChannel", GameContext.CHANNEL_BI_KEY);
            basicInfo.put("pfSub", GameContext.CHANNEL_SUB);

            Integer productId = FastSdk.getChannelInfo().getProductId();
            String accessToken = userLoginResponse.getAccessToken();
            String userId = userLoginResponse.getUid() + "";
            String channel = userLoginResponse.getChannel();
            String channelId = userLoginResponse.getChannelUid();
            basicInfo.put("productId", productId);
            basicInfo.put("accessToken", accessToken);
            basicInfo.put("userId", userId);
            basicInfo.put("channel", channel);
            basicInfo.put("channelUid", channelId);
            basicInfo.put("wdBiGameId", biGameId);
            String loginInfos = basicInfo.toString();
            // Encoding runs on the handler thread, and the native calls run on the GL thread with
            // device info first, then the account. UTF-8 is a standard charset, so the catch does
            // not run in practice.
            GameContext.HANDLER.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final String accountStr = URLEncoder.encode(loginInfos, "UTF-8");
                        GameManager.getInstance().runOnGLThread(new Runnable() {

                            @Override
                            public void run() {

                                // DisableCircularReferenceDetect writes repeated objects out in
                                // full instead of $ref references, so native code receives plain
                                // JSON.
                                String deviceJson = JSON.toJSONString(GameContext.DEVICE_INFO, SerializerFeature.DisableCircularReferenceDetect);
                                Log.e(TAG, deviceJson);
                                Java2C.setDeviceMsg(deviceJson);
                                Java2C.setAccountString(accountStr);
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            });

            // Only for one specific channel name, and only when that channel offers special
            // function code 1, a callback reports a reward flag to the client.
            if(FastSdk.getChannelInfo().getChannel().equals("xiaomi")){
                if(FastSdk.getSpecialFunctionCodes().containsKey(1)){
                    FastSdk.invokeSpecialFunction(1, new CommonCallback() {

                        @Override
                        public void process(Object... params) {
                            // Reads the third parameter as a boolean, so the callback must pass at
                            // least three parameters with a Boolean at index 2. The client
                            // receives an object keyed by the channel key with value 1 or 0.
                            final boolean isReward = (boolean) params[2];
                            GameManager.getInstance().runOnGLThread(new Runnable() {

                                @Override
                                public void run(){
                                    JSONObject jo = new JSONObject();
                                    jo.put(GameContext.CHANNEL_BI_KEY,isReward?1:0);
                                    Java2C.sendMsgToClient(jo.toJSONString());
                                }
                            });
                        }
                    }, new CommonCallback() {

                        @Override
                        public void process(Object... params) {
                            //调用失败
                        }
                    });
                }
            }
        }

        @Override
        public void onLogout(Object extra) {
            // Restores the pre-login flags and tells native code, on the GL thread, that the
            // account changed.
            Log.e(TAG, "logoutSucceed");
            GameContext.GAME_LOGIN = true;
            GameContext.USER_LOGIN = false;
            GameManager.getInstance().runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Java2C.accountChange();
                }
            });
        }

        @Override
        public void onLoginFailed(ReturnValue<?> result, Object extra) {
            Log.e(TAG, "onLoginFailed: " + JSON.toJSONString(result));
        }
    };

    private void initShareSDK(){
    }

    PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess(String msg) {
        }

        @Override
        public void onFail(String msg) {
        }

    };

    @Override
    public void ShareImage(Activity context,String cacheImagePath,String title,String chineseMsg,byte shareType){
    }

    @Override
    public void ShowKF(Activity context,int lan,int serverId, String roleName){
    }

    @Override
    public void specialFunctionForChannel(String functionName,int function,String description) {
    }
}
