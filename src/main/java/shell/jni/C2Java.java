/*
 * Links the native game engine to Android through static entry points. Each one returns a value
 * held in GameContext, AppUtil, UpdateResJava2C or Game3dRenderer, or passes a request to the SDK,
 * audio, renderer or live-show helpers. Work that touches the UI or system services is posted to
 * GameContext.HANDLER instead of running on the caller's thread, and recording and sound commands
 * are queued as numbered handler messages. Some exchanges are polled: worker threads and the GL
 * thread set flags that the caller reads later. goToUrl, getLocation and setlocationForUrl open a
 * URL in the game web view or externally, first adding GPS coordinates to its JSON dataContent
 * parameter when it asks for them.
 */
package shell.jni;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.brimemex.nebula.sdyxz.MainActivity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shell.game3d.lib.Game3dEditBoxDialog;
import shell.game3d.lib.Game3dMusic;
import shell.game3d.lib.Game3dRenderer;
import shell.game3d.lib.Game3dSystemHelp;
import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.support.AppUtil;
import shell.support.DialogTipsManager;
import shell.thirdpart.LiveShow173;

/**
 * 本类提供Java函数，供App的native线程调用
 *
 */
public class C2Java {

    public static long MEDIA_START_TIME;

    /**
     * 显示输入框
     */
    public static void showMyEditTextDialog() {
        Game3dSystemHelp.showMyEditTextDialog();
    }

    /**
     * 解压
     */
    public static boolean unZipFolder(String zipFileString, String outPathString) {
        // Any exception thrown by the unzip ends in false, the same as a false result from
        // AppUtil, so the caller cannot tell the two apart; only the stack trace shows the
        // difference.
        boolean tempBln = false;
        try {
            tempBln = AppUtil.unZipFolder(zipFileString, outPathString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempBln;
    }

    /**
     * 拷贝文件
     *
     */
    public static boolean copyFile(String oldFile, String newFile) {
        return AppUtil.copyFile(oldFile, newFile);
    }

    /**
     * 保存media1的pakMD5
     */
    public static void setMedia1PakMD5(String md5) {
        // commit() writes synchronously and returns only after the write, so the MD5 is stored
        // before the native caller continues. setMedia2PakMD5 works the same way under its own
        // key.
        GameContext.SHELL_SP.edit().putString("media1Md5", md5).commit();
    }

    public static void setMedia2PakMD5(String md5) {
        GameContext.SHELL_SP.edit().putString("media2Md5", md5).commit();
    }

    /**
     * Logs at error level under the tag yttl, so these lines still show when lower levels are
     * filtered out.
     */
    public static void lordLog(String str) {
        Log.e("yttl", str);
    }

    /**
     * 关闭键盘
     */
    public static void closeKeyboard() {
        // The keyboard is closed from a posted task, not on the calling thread, so this returns
        // before the keyboard is gone.
        GameContext.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                Game3dEditBoxDialog.closeKeyboardClient();
            }
        });
    }

    /**
     * 获取电池电量
     *
     * @return 电池电量
     */
    public static int getBatteryLevel() {
        // Returns the value last cached in GameContext; no battery query is made here.
        return GameContext.BATTERY_LEVEL;

    }

    /**
     * 手机震动
     */
    public static void gameVibration() {
        // Vibrates for 500 ms from a posted task. The Vibrator service is looked up each time the
        // task runs.
        GameContext.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                Vibrator vibrator = (Vibrator) GameContext.CONTEXT.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);

            }
        });
    }

    /**
     * 返回音频的播放时长
     *
     * @param strFileName 音频路径
     * @return 时长
     */
    public static float getSoundDuration(String strFileName) {
        return Game3dMusic.GetSoundDuration(strFileName);

    }

    /**
     * 开始录音
     */
    public static void startRecording() {
        // Recording and sound commands are queued on the handler as message codes and return at
        // once; the handler's dispatch decides what each code does.
        GameContext.HANDLER.sendMsg(5);

    }

    /**
     * 停止录音
     */
    public static void stopRecording() {
        GameContext.HANDLER.sendMsg(6);
    }

    /**
     * 播放指定路径录音
     *
     * @param strFilePath 录音保存路径
     */
    public static void playRecording(String strFilePath) {
        // The file path travels inside the message under the key recordingPath.
        GameContext.HANDLER.sendMsg(4, "recordingPath", strFilePath);
    }

    /**
     * 停止音乐
     */
    public static void StopSound() {
        GameContext.HANDLER.sendMsg(8);
    }

    /**
     * 跳转到指定页面
     *
     * @param url 目标地址
     * @param isWebView 1、自己跳，其他、外部跳
     */
    public static void goToUrl(final String url, final int isWebView) {
        // All the work runs in a posted task. HTTP_REQUEST_URL is the shared slot that
        // AppUtil.openGameWebView and the external Intent read, so it is set to url first and may
        // then be replaced by the located URL.
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String str = url;
                GameContext.HTTP_REQUEST_URL = str;
                if (isWebView == 1) {
                    // Only in-app links that contain zone_sd go through getLocation. An empty
                    // result means the GPS prompt is showing, so the method returns without
                    // opening the web view and the prompt's buttons take over.
                    if (str.contains("zone_sd")) {
                        String location = getLocation(GameContext.HTTP_REQUEST_URL);
                        if (location.isEmpty()) {
                            return;
                        }
                        GameContext.HTTP_REQUEST_URL = location;
                    }
                    // 如果是自己跳
                    AppUtil.openGameWebView();
                } else {
                    // 外面跳
                    Intent intent = new Intent();
                    // Any isWebView other than 1 opens the URL with ACTION_VIEW and then finishes
                    // GameContext.CONTEXT.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(GameContext.HTTP_REQUEST_URL));
                    GameContext.CONTEXT.startActivity(intent);
                    GameContext.CONTEXT.finish();
                }
            }
        });

    }

    /**
     * 判断定位是否开启，开启时为Url添加位置信息
     *
     * @return 处理后的Url，弹出GPS提示时返回空串
     */
    private static String getLocation(String url) {
        // Returns url unchanged when dataContent is absent, is not JSON, lacks locationUse, or has
        // locationUse 0, because every exception in this block lands in the catch. Only a nonzero
        // locationUse goes on to the GPS check.
        Map<String, String> map = AppUtil.parseGetUrlForMap(url);
        try {
            String dataContent = map.get("dataContent");
            JSONObject json = new JSONObject(dataContent);
            int locationUse = json.getInt("locationUse");
            if (locationUse == 0) {
                return url;
            }
        } catch (Exception e) {
            return url;
        }
        LocationManager lm = ((MainActivity) GameContext.CONTEXT).locationManager;
        // With the GPS provider off, a non-cancelable dialog is shown and an empty string is
        // returned at once, before the user answers. Open starts the location settings with
        // request code 65. Not now shows a toast, restores the original url and opens the web view
        // without coordinates.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final String comeFromUrl = url;
            AlertDialog.Builder builder = new AlertDialog.Builder(GameContext.CONTEXT, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setCancelable(false);
            builder.setTitle("打开GPS开关");
            builder.setMessage("部分功能需要打开GPS开关，是否现在就开启？");
            builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    GameContext.CONTEXT.startActivityForResult(i, 65);
                }
            });
            builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Toast.makeText(GameContext.CONTEXT, "您尚未开启GPS，部分功能将不能正常使用", Toast.LENGTH_LONG).show();

                    GameContext.HTTP_REQUEST_URL = comeFromUrl;
                    AppUtil.openGameWebView();
                }
            });
            builder.show();
            return "";
        }
        // GPS is on at this point, so coordinates are added to the URL.
        return setlocationForUrl(url);
    }

    /**
     * 为Url添加位置信息（执行前需判断GPS是否打开）
     *
     * @param url 原始地址
     * @return 添加了经纬度的地址
     */
    public static String setlocationForUrl(String url) {
        int getParamsIndex = url.indexOf("?");
        String comingUrl = url.substring(0, getParamsIndex);

        Map<String, String> map = AppUtil.parseGetUrlForMap(url);

        JSONObject json = null;
        try {
            json = new JSONObject(map.get("dataContent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Prefers the location stored on the activity, then the last known GPS fix, then the last
        // known network fix. If none exists, 0.0 is written for both coordinates.
        MainActivity activity = (MainActivity) GameContext.CONTEXT;
        Location l;
        if (activity.location != null) {
            l = activity.location;
        } else {
            l = activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(l==null) {
                l = activity.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        if (l == null) {
            try {
                json.put("Latitude", 0.0);
                json.put("Longitude", 0.0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("Latitude", l.getLatitude());
                json.put("Longitude", l.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //拼数据
        StringBuffer appendUrl = new StringBuffer();
        appendUrl.append(comingUrl + "?");

        appendUrl.append("dataContent=" + json.toString() + "&");
        map.remove("dataContent");
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();

        // The loop is bounded by map.size() after dataContent was removed, so the iterator
        // advances once per remaining entry and '&' goes only between entries.
        for (int i = 0; i < map.size(); i++) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            appendUrl.append(key + "=" + value);

            if (i < map.size() - 1) {
                appendUrl.append("&");
            }
        }
        return appendUrl.toString();
    }

    /**
     * 限帧并设置屏幕亮度
     *
     * @param frameNum 帧率
     * @param lightness 屏幕亮度
     */
    public static void limitframe(int frameNum, float lightness) {
        // Turns frames per second into a frame interval in nanoseconds: 30 gives 1.0/30*1e9 =
        // 33,333,333. A frameNum of 0 makes the quotient infinite, which the long cast turns into
        // Long.MAX_VALUE.
        Game3dRenderer.sAnimationInterval = (long) (1.0 / frameNum * 1000000000);
        AppUtil.setBrightness(GameContext.CONTEXT, lightness);
    }

    /**
     * 获取亮度
     */
    public static float Getbright() {
        return AppUtil.getBrightness(GameContext.CONTEXT);
    }
    public static void ShowKF(int sideBoxValue, int sideBoxSpeed, String linkUrl) {
    }

    public static void laoHuaAnalysisEvent(String eventName) {
    }

    public static void setLaoHuShareFun(String title, String content, String iconUrlandpath, String sendUrl) {
    }

    public static void setRecordID(String pExtension) {
    }

    /**
     * 返回渲染间隔，回到前台保护状态时返回1000
     */
    public static int getCPUTickCount() {
        // INTERVAL is truncated to int. While GUARD_STATUS_ON_RESUME is set, 1000 is returned
        // whatever the interval is.
        int interval = (int) Game3dRenderer.INTERVAL;

        if (GameContext.GUARD_STATUS_ON_RESUME) {
            return 1000;
        }
        return interval;
    }

    /**
     * java请求服务器列表和公告
     */
    public static void getServerXml() {
        UpdateResJava2C.getServerXml();
    }

    /**
     * 服务器版本比较
     */
    public static int selectServerCompareVersion() {
        return UpdateResJava2C.selectServerCompareVersion();
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // Finishes the activity held in GameContext.CONTEXT; no other cleanup is done here.
        GameContext.CONTEXT.finish();
    }

    /**
     * 获取wifi还是其他网络
     *
     * @return 0：未连接，1：wifi，2：其他网络
     */
    public static int getConnectedState() {
        // Only TYPE_WIFI yields 1, and any other connected type, such as mobile or ethernet,
        // yields 2. No active network, or one not yet connected, yields 0.
        ConnectivityManager manager = (ConnectivityManager) GameContext.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return 2;
        }

        return 0;
    }

    /**
     * 弹出登录界面
     *
     * @param loginType 登录类型
     */
    public static void popupLogin(final int loginType) {
        // The checks run on the caller's thread in this order. A failed SDK init queues the
        // SDK_INIT_FAIL dialog message. An init that has neither failed nor succeeded shows a
        // toast. Login is scheduled only after a successful init.
        if (GameContext.SDK_INIT_FAIL) {
            GameContext.HANDLER.sendMsg(1, "dailogType", DialogTipsManager.DialogEnum.SDK_INIT_FAIL);
            return;
        }

        if (!GameContext.SDK_INIT_SUCCESS) {
            GameContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GameContext.CONTEXT, AppUtil.getTextString("toast_sdkinit_fial"), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // 延迟1秒后调用SDK登录
        GameContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameContext.SDK.login(GameContext.CONTEXT, loginType);
            }
        }, 1000);
    }

    /**
     * 返回登录页面，切换账号
     */
    public static void backToLogin() {

        // Logout is posted with a 100 ms delay and always runs; unlike popupLogin, it does no SDK
        // init check.
        GameContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameContext.SDK.logout(GameContext.CONTEXT);
            }
        }, 100);
    }

    /**
     * 获取登录成功判断值
     */
    public static boolean IsLoginSuccess() {
        // These are plain flags read and written by the matching setters; nothing here keeps
        // USER_LOGIN and GAME_LOGIN in step.
        return GameContext.USER_LOGIN;
    }

    /**
     * 获取弹窗登录中心判断值
     */
    public static boolean IsUsePopUpLogin() {
        return GameContext.GAME_LOGIN;
    }

    /**
     * 设置登录成功判断值
     */
    public static void SetLoginSuccess(boolean success) {
        GameContext.USER_LOGIN = success;
    }

    /**
     * 设置弹窗登录中心判断值
     */
    public static void SetUsePopUpLogin(boolean login) {
        GameContext.GAME_LOGIN = login;
    }

    /**
     * 游戏界面的支付按钮调用javaSDK 支付
     *
     * @param produceId 商品id
     * @param produceName  商品名字
     * @param money  商品价格
     * @param roleId     角色id
     * @param serverId     服务器id
     *
     */
    public static void gamePay(final String produceId, final String produceName, final int money, final String roleId, final int serverId) {

        // The arguments reach the SDK unchanged from a posted task, so pay runs after this method
        // has returned.
        GameContext.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                GameContext.SDK.pay(GameContext.CONTEXT, produceId, produceName, money, roleId, serverId);
            }
        });
    }

    /**
     * 获取公告内容
     *
     * @return 公告内容
     */
    public static String getAnnouncementContent() {
        return UpdateResJava2C.getAnnouncementContent();

    }

    public static String getMachineName() {
        return GameContext.DEVICE_NAME;
    }

    /**
     * 返回资源是否不是FullyMedia
     */
    public static boolean getIsSmall() {

        // True whenever GameContext reports that the media is not fully present.
        return !GameContext.isFullyMedia();

    }

    public static void DownLoadHeroInfo() {
        AppUtil.heroInfoFinish = false;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each call starts a new thread. The flag goes false before the thread starts and
                // true only after the blocking native call returns, so IsDownLoadHeroInfoComplete
                // reads false from this call's return until then. If the call throws, the flag
                // stays false.
                Java2C.GetRoleMsg();
                AppUtil.heroInfoFinish = true;
            }
        }).start();
    }

    /**
     * Uses the same flag-then-thread pattern as DownLoadHeroInfo, with serverListFinish as the
     * flag and GetServerXml(2) as the blocking call.
     */
    public static void DownLoadSeverList() {
        AppUtil.serverListFinish = false;
        new Thread(new Runnable() {

            @Override
            public void run() {
                UpdateResJava2C.GetServerXml(2);
                AppUtil.serverListFinish = true;
            }
        }).start();
    }

    /**
     * The caller polls this after the matching DownLoad call; it turns true only once that call's
     * thread has finished its blocking work.
     */
    public static boolean IsDownLoadHeroInfoComplete() {
        return AppUtil.heroInfoFinish;
    }

    public static boolean IsDownLoadSeverListComplete() {
        return AppUtil.serverListFinish;
    }

    public static void PlayMovie(String movie_path) {
        Java2C.StopMovie();
    }

    public static boolean GetIsForceUpdate() {
        return UpdateResJava2C.GetIsForceUpdate();
    }

    /**
     * 拷贝字符串到粘贴板
     *
     * @param content 要拷贝的文字
     */
    public static void copyToPasteBoard(final String content) {
        // The clip is labeled game and replaces the current primary clip.
        GameContext.HANDLER.post(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {

                ClipboardManager clipboard = (ClipboardManager) GameContext.CONTEXT.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData clip = ClipData.newPlainText("game", content);
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clip);

            }
        });
    }

    /**
     * 向SDK提交角色信息
     *
     * @param type 类型
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param serverId 角色所在服务器ID
     * @param serverName 角色所在服务器名称
     * @param level 角色所在等级
     * @param vipLevel 玩家vip等级
     * @param guildName 工会名称
     * @param balance 玩家现有游戏币余额
     */
    public static void submitUserInfo(final int type, final String roleId, final String roleName, final String serverId, final String serverName, final int level, final int vipLevel, final String guildName, final String balance) {
        // Posted, so the SDK receives the role data after this returns; serverId and balance stay
        // strings, while level and vipLevel are ints.
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {

                GameContext.SDK.submitUserInfo(GameContext.CONTEXT, type, roleId, roleName, serverId, serverName, level, vipLevel, guildName, balance);
            }
        });
    }

    /**
     * Built on the first call to PthreadDownMessage and reused afterwards, so it keeps the m_url
     * captured by that first call.
     */
    public static Runnable sendUrlRunnable;

    /**
     * 为true时不再投递下载消息
     */
    public static boolean lockThread = false;

    /**
     * Posts the download only while lockThread is false and then sets it, so later calls do
     * nothing until lockThread is cleared. The posted task runs the native download, then queues
     * SetBackResultSuf(true) on the GL thread, and GetBackResultSuf returns that value.
     */
    public static void PthreadDownMessage(final String m_url) {

        if (!lockThread) {
            if (sendUrlRunnable == null)
                sendUrlRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Java2C.JCPthreadDownMessage(m_url);
                        GameManager.getInstance().runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                C2Java.SetBackResultSuf(true);
                            }
                        });

                    }
                };
            GameContext.HANDLER.post(sendUrlRunnable);
            lockThread = true;
        }
    }

    /**
     * Result slot and completion flag, read and written through the getters and setters below; the
     * download in PthreadDownMessage sets only the flag.
     */
    public static String m_BackResult;
    public static boolean m_BackResultSuf;

    public static void SetBackResult(String b) {
        m_BackResult = b;
    }

    public static String GetBackResult() {
        return m_BackResult;
    }

    public static boolean GetBackResultSuf() {
        return m_BackResultSuf;
    }

    public static void SetBackResultSuf(boolean b) {
        m_BackResultSuf = b;
    }

    /**
     * 请求直播间列表
     *
     * @param siteId
     * @param random
     */
    public static void requestBeautifulGirlsRoom(String siteId, String random) {
        // Each live-show call passes its arguments to LiveShow173.execute with a Behavior constant
        // that names the action.
        LiveShow173.execute(LiveShow173.Behavior.GET_ROOM_LIST, siteId, random);
    }

    /**
     * 开始播放指定直播间
     *
     * @param roomId
     * @param userName
     * @param showLevel
     */
    public static void startBeautifulGirls(final String roomId, final String userName, final String showLevel) {
        LiveShow173.execute(LiveShow173.Behavior.DO_START, roomId, userName, showLevel);
    }

    /**
     * 直播停止
     */
    public static void stopBeautifulGirls() {
        // ON_PLAYING is cleared before the stop is dispatched, so the flag already reads false
        // when execute runs.
        LiveShow173.ON_PLAYING = false;
        LiveShow173.execute(LiveShow173.Behavior.DO_STOP);
    }

    /**
     * 将文字传入SDK中发送
     *
     * @param msg 文字
     */
    public static void sendBeautifulGirlsMsg(String msg) {
        LiveShow173.execute(LiveShow173.Behavior.SEND_MSG, msg);
    }

    /**
     * 玩家打赏 <br>
     * 打赏的直播间号
     * 打赏者用户number
     * 礼物数量
     * 礼物id
     * 礼物名称
     * 打赏者用户昵称
     * 被打赏的用户昵称
     */
    public static void sendBeautifulGirlsGift(String roomNumber, String datingNumber, int giftNum, String giftId, String giftName, String rewarderNick, String rewardedNick) {
        // giftNum is passed as text, e.g. 5 becomes "5", to match the other String arguments.
        LiveShow173.execute(LiveShow173.Behavior.SEND_GIFT, roomNumber, datingNumber, "" + giftNum, giftId, giftName, rewarderNick, rewardedNick);
    }

    public static String getIpAddress() {
        return AppUtil.getLocalHostIp();
    }

    public static void screenShotFun() {
        // Only sets the screenshot type and the request flag; the capture is not done in this
        // method. This uses type "1", and screenShotAndShare uses "2".
        GameContext.SCREEN_TYPE = "1";
        GameContext.IS_TAKEPIC = true;
    }

    public static void screenShotAndShare() {
        GameContext.SCREEN_TYPE = "2";
        GameContext.IS_TAKEPIC = true;
    }

    public static void setWeiXinShareFun(final String shareTitle, final String shareContentLink, final String picLocalPath,
                                         final String picLink, final int shareWay) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // shareWay is narrowed to byte, so values outside -128..127 wrap. For example, 300
                // becomes 44.
                GameContext.SDK.ShareImage(GameContext.CONTEXT, shareTitle, shareContentLink, picLocalPath, (byte) shareWay);
            }
        });
    }

    public static void setWeiBoShareFun(final String shareTitle, final String shareContentLink, final String picLocalPath,
                                        final String picLink) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Uses the fixed share way 3 and passes picLink in the image argument, where
                // setWeiXinShareFun passes picLocalPath.
                GameContext.SDK.ShareImage(GameContext.CONTEXT, shareTitle, shareContentLink, picLink, (byte) 3);
            }
        });
    }

    public static void specialFunctionForChannel(final String valueType, final int valueKey, final String valueValue) {
        // 一些关于SDK的特殊功能
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                GameContext.SDK.specialFunctionForChannel(valueType, valueKey, valueValue);
            }
        });
    }

    public static void setPluginAppName(String appArray) {

        try {
            // appArray must be a JSON array. Each element is read as a string and appended to
            // SCRIPT_APP_NAMES, so the list grows across calls. If parsing fails partway, names
            // added before the failure stay, and the script check below still runs.
            JSONArray jsonArray = new JSONArray(appArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                GameContext.SCRIPT_APP_NAMES.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The check runs in a posted task after the names have been added. When it finds a
                // script, the error dialog is shown and the game is paused through GameManager.
                if (AppUtil.checkScript(GameContext.CONTEXT)) {
                    // 检测到辅助脚本时提示并暂停游戏
                    DialogTipsManager.getInstance().show(DialogTipsManager.DialogEnum.ROBOT_SCRIPT_ERROR, DialogTipsManager.DialogEnum.ROBOT_SCRIPT_ERROR.getMessage());
                    GameManager.getInstance().onPause(GameContext.CONTEXT);
                }
            }
        });
    }

}
