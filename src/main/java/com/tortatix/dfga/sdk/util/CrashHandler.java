/*
 * Installs itself as the process-wide uncaught exception handler. When a thread dies, it logs the
 * stack trace, gathers the time, app version, OS release, SDK level and the exception's cause
 * chain into a Properties map, and writes them as key=value lines to a .crash file under a folder
 * named after the package on external storage. It then waits three seconds and kills the process.
 * init must run first so that context is set before a crash occurs.
 */
package com.tortatix.dfga.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.tortatix.dfga.sdk.util.log.SdkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final SdkLogger logger = SdkLogger.getLogger(CrashHandler.class.getCanonicalName());
    private static CrashHandler instance;
    private Context context;
    /**
     * Shared across crashes; later calls overwrite the same keys.
     */
    private Properties crashInfo = new Properties();

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private void collectCrashInfo(Context context, Throwable ex) {
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
        crashInfo.put("CURRENT_TIME", currentTime);
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    crashInfo.put("VERSION_NAME", pi.versionName == null ? "No VersionName" : pi.versionName);
                    // put stores the int versionCode as an Integer rather than a string.
                    crashInfo.put("VERSION_CODE", pi.versionCode);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("Error while collect crash info", e);
        }
        crashInfo.put("VERSION.RELEASE", Build.VERSION.RELEASE);
        crashInfo.put("SDK", Build.VERSION.SDK_INT);

        // get stack trace
        StringWriter stackTraceWriter = new StringWriter();
        PrintWriter printStackTraceWriter = new PrintWriter(stackTraceWriter);
        Throwable cause = ex;
        // printStackTrace already includes the Caused by sections, so each cause's trace also
        // appears again on its own after it.
        do {
            cause.printStackTrace(printStackTraceWriter);
            cause = cause.getCause();
        } while (cause != null);
        String stackTrace = stackTraceWriter.toString();
        printStackTraceWriter.close();
        crashInfo.put("STACK_TRACE", stackTrace);
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件路径, 失败返回null
     */
    private String saveCrashLog() {
        StringBuilder sb = new StringBuilder();
        // Properties is hash-based, so the order of the lines in the file is not fixed.
        Iterator<Map.Entry<Object, Object>> it = crashInfo.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Object, Object> entry = it.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }

        try {
            String sdCardDir = String.valueOf(Environment.getExternalStorageDirectory());
            String appPath = context.getPackageName();
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
            // The file name is the crash time in yyyy-MM-dd HH-mm-ss form plus .crash, inside a
            // folder named after the package.
            String filePath = sdCardDir + "/" + appPath + "/" + currentTime + ".crash";
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // try-with-resources closes the stream even when the write fails.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(sb.toString().getBytes());
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure, including missing storage or a denied write, is printed and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The previous default handler is not kept, so it will not be called for later crashes.
     */
    public final void init(Context context) {
        this.context = context;
        //将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, final Throwable ex) {
        if (ex != null) {
            new Thread() {
                @Override
                public void run() {
                    // This thread prepares and runs its own Looper, which keeps running until the
                    // process is killed below.
                    Looper.prepare();
                    Looper.loop();
                }
            }.start();
            String stackTrace;
            if (ex != null) {
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                stackTrace = writer.toString();
            } else {
                stackTrace = "No Exception";
            }
            logger.print(stackTrace);
            collectCrashInfo(context, ex);
            saveCrashLog();
        }

        try {
            // Waits three seconds after saving before the process is killed.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killProcess returns without ending the process, and exits with status 1.
        System.exit(1);
    }
}
