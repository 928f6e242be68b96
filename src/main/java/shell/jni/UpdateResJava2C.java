/*
 * Fetches a JSON document from the shell setting server_url, keeps it in one volatile static
 * field, and forwards its servers array to the native engine on the GL thread. getServerXml runs
 * the fetch on a new thread, while GetServerXml fetches on the caller's thread. The version
 * comparison, announcement and force-update getters all read whatever document the last fetch
 * stored, or the empty initial object, so calling them before any fetch gives their defaults.
 */
package shell.jni;

import android.util.Log;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.support.AppUtil;

/**
 * 从游戏服务器（壳设置server_url）取服务器列表和公告。文档为JSON：
 * {"version":"1.7.0","forceUpdate":false,"announcement":"...","servers":[...]}，
 * servers原样以JSON交给引擎（Java2C.SendService）
 */
public class UpdateResJava2C {

    private static final String TAG = "UpdateResJava2C";

    /**
     * Only ever replaced as a whole, so readers on other threads see either the old or the new
     * document; it starts empty so the opt lookups work before any fetch.
     */
    private static volatile JSONObject serverDoc = new JSONObject();

    /**
     * 在后台线程取文档
     */
    public static void getServerXml() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetServerXml(1);
            }
        }).start();
    }

    /**
     * 同步取文档并把服务器列表交给引擎；type（getServerXml为1，DownLoadSeverList为2）不影响取法
     */
    public static void GetServerXml(int type) {
        try {
            Scanner scanner = new Scanner(new URL(AppUtil.getSetting("server_url")).openStream(), "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. If getJSONArray then fails, serverDoc already holds the new
            // document but the engine gets nothing.
            serverDoc = new JSONObject(scanner.useDelimiter("\\A").next());
            scanner.close();
            final String servers = serverDoc.getJSONArray("servers").toString();
            GameManager.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Java2C.SendService(servers);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "GetServerXml", e);
        }
    }

    /**
     * 比较App的versionName与文档的version（按点分数字）：0相同，1服务器较新，-1服务器较旧；未取到文档时为0
     */
    public static int selectServerCompareVersion() {
        String app;
        try {
            app = GameContext.CONTEXT.getPackageManager().getPackageInfo(GameContext.CONTEXT.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "versionName", e);
            return 0;
        }
        String[] a = app.split("\\.");
        // A missing version defaults to the app's own, which gives 0. Example: app 1.7 against
        // server 1.7.2 compares 1=1, 7=7, then 2 against the padded 0, so the result is 1.
        String[] s = serverDoc.optString("version", app).split("\\.");
        for (int i = 0; i < Math.max(a.length, s.length); i++) {
            int diff = (i < s.length ? Integer.parseInt(s[i]) : 0) - (i < a.length ? Integer.parseInt(a[i]) : 0);
            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    public static String getAnnouncementContent() {
        return serverDoc.optString("announcement");
    }

    public static boolean GetIsForceUpdate() {
        return serverDoc.optBoolean("forceUpdate");
    }
}
