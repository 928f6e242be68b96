/*
 * Static fields shared by the whole shell. GameManager.onCreate sets the activity, handler,
 * preferences, loading view, device name and device info. The battery receiver writes
 * BATTERY_LEVEL, and the renderer reads and clears IS_TAKEPIC and GUARD_STATUS_ON_RESUME.
 */
package shell.gamelib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shell.support.GameWebView;
import shell.thirdpart.AdvertisingSdk;
import shell.thirdpart.ThirdPartSdk;

/**
 * 壳的全局状态，由GameManager.onCreate填充
 */
public class GameContext {

    public static Activity CONTEXT;
    public static ThirdPartSdk SDK;
    public static AdvertisingSdk ASDK;
    public static GameHandler HANDLER;
    public static SharedPreferences SHELL_SP;
    public static LoadingView WELCOM_AND_LOADING_VIEW;
    public static GameWebView GAME_WEB_VIEW;

    public static String HTTP_REQUEST_URL;
    public static String CHANNEL_BI_KEY = "";
    public static String CHANNEL_SUB = "";

    public static boolean GAME_LOGIN;
    public static boolean USER_LOGIN;
    public static boolean SDK_INIT_SUCCESS;
    public static boolean SDK_INIT_FAIL;

    /**
     * 设备信息，登录后以JSON传给引擎
     */
    public static Map<String, Object> DEVICE_INFO = new HashMap<String, Object>();
    public static String DEVICE_NAME;
    /**
     * A percentage, recomputed from each battery broadcast as level * 100 / scale.
     */
    public static int BATTERY_LEVEL;

    /**
     * 回到前台后的保护状态，期间getCPUTickCount返回1000
     */
    public static boolean GUARD_STATUS_ON_RESUME;

    /**
     * 截屏类型：1截屏，2截屏并分享
     */
    public static String SCREEN_TYPE;
    /**
     * Set to request a screenshot; the renderer clears it on the next frame.
     */
    public static boolean IS_TAKEPIC;

    public static List<String> SCRIPT_APP_NAMES = new ArrayList<String>();

    /**
     * 两个media包都已下载（MD5已保存）时为完整资源
     */
    public static boolean isFullyMedia() {
        // SHELL_SP must already have been set by GameManager.onCreate.
        return !TextUtils.isEmpty(SHELL_SP.getString("media1Md5", ""))
                && !TextUtils.isEmpty(SHELL_SP.getString("media2Md5", ""));
    }
}
