/*
 * Static helpers for the shell: zip extraction and file copy built on one shared copy loop, key
 * lookup in two properties files under assets, UI-thread work for brightness and the in-game web
 * view, URL query splitting, and device queries (Wi-Fi MAC, first IPv4 address, installed apps
 * matched against GameContext.SCRIPT_APP_NAMES). The asset reads, openGameWebView and
 * checkScript's name list all depend on GameContext being populated. The two public flags are
 * plain statics with no synchronization in this class.
 */
package shell.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import shell.gamelib.GameContext;

/**
 * 壳的工具方法
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    public static boolean heroInfoFinish, serverListFinish;

    /**
     * 解压
     *
     * @return 解出了至少一个条目
     */
    public static boolean unZipFolder(String zipFileString, String outPathString) throws IOException {
        boolean unzipped = false;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFileString));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            // Each entry lands at outPathString plus its stored name; for files the parent
            // directories are created first, since a file entry may come before its directory
            // entry.
            File file = new File(outPathString, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                file.getParentFile().mkdirs();
                // copy closes the FileOutputStream but not zip, so the loop can go on to the next
                // entry; an IOException part way through propagates to the caller.
                copy(zip, new FileOutputStream(file));
            }
            // Directory entries count too, so an archive that holds only directories still returns
            // true.
            unzipped = true;
        }
        zip.close();
        return unzipped;
    }

    /**
     * 拷贝文件
     */
    public static boolean copyFile(String oldFile, String newFile) {
        // try-with-resources closes only the input, and copy closes the output; any failure,
        // including a missing source file, is logged and gives false.
        try (InputStream in = new FileInputStream(oldFile)) {
            copy(in, new FileOutputStream(newFile));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFile", e);
            return false;
        }
    }

    /**
     * 写完后关闭out，不关闭in
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // For a ZipInputStream, -1 marks the end of the current entry, not of the whole archive.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        out.close();
    }

    /**
     * 在主线程打开GameContext.HTTP_REQUEST_URL的游戏内网页
     */
    public static void openGameWebView() {
        GameContext.CONTEXT.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before show so that GameWebView's dismiss listener can compare against
                // this field and clear it.
                GameContext.GAME_WEB_VIEW = new GameWebView(GameContext.CONTEXT, GameContext.HTTP_REQUEST_URL);
                GameContext.GAME_WEB_VIEW.show();
            }
        });
    }

    /**
     * Url的参数，按出现顺序；每对在第一个'='处分开（值可以是JSON），不解码
     */
    public static Map<String, String> parseGetUrlForMap(String url) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Example: "p?a=1&b={\"x\":2}&c" gives a=1, b={"x":2}, c="" in that order; a repeated key
        // keeps its first position but takes the last value, and a bare "p?" yields one empty key.
        int index = url.indexOf('?');
        if (index < 0) {
            return map;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }

    /**
     * 设置窗口亮度（0～1，-1跟随系统）
     */
    public static void setBrightness(final Activity activity, final float brightness) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The attributes are read, changed and set back as a whole, because changing the
                // returned LayoutParams alone does not update the window.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public static float getBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * 壳的文字，来自assets/shell_texts.properties
     */
    public static String getTextString(String key) {
        return readAsset("shell_texts.properties", key);
    }

    /**
     * 壳的设置，来自assets/shell_settings.properties，同名的JVM系统属性优先
     */
    public static String getSetting(String key) {
        // The default argument is evaluated first, so the asset file is opened and parsed on every
        // call even when a system property with that name exists.
        return System.getProperty(key, readAsset("shell_settings.properties", key));
    }

    /**
     * Returns null when the file cannot be read or lacks the key; the read failure is only logged.
     */
    private static String readAsset(String file, String key) {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(GameContext.CONTEXT.getAssets().open(file), "UTF-8")) {
            properties.load(reader);
        } catch (IOException e) {
            Log.e(TAG, file, e);
        }
        return properties.getProperty(key);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 本机第一个非回环的IPv4地址，没有时为空串
     */
    public static String getLocalHostIp() {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, so "first"
            // follows that order; only loopback and non-IPv4 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getLocalHostIp", e);
        }
        return "";
    }

    /**
     * 是否安装了GameContext.SCRIPT_APP_NAMES中的应用（按包名或应用名）
     */
    public static boolean checkScript(Context context) {
        PackageManager pm = context.getPackageManager();
        // Either the package name or the visible label is enough for a match; the label is loaded
        // per app while the scan runs to the first hit.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (GameContext.SCRIPT_APP_NAMES.contains(info.packageName)
                    || GameContext.SCRIPT_APP_NAMES.contains(pm.getApplicationLabel(info).toString())) {
                return true;
            }
        }
        return false;
    }
}
