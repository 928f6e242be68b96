/*
 * Holds the four loading-screen views (logo, progress bar, progress text, tip) and hides them once
 * the native engine has started. normalprocess reads the app name, files directory, channel key
 * and screen metrics on the calling thread, then hands engine start-up to the GL thread. Only
 * after Java2C.initGame returns and the status is set to PLAYING does it post back through
 * GameContext.HANDLER to hide the views, because views may only be changed on the main thread.
 */
package shell.gamelib;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.brimemex.nebula.sdyxz.R;

import shell.jni.Java2C;

/**
 * 启动时的加载界面（logo、进度、提示），渠道SDK初始化完成后交给游戏
 */
public class LoadingView {

    private final Activity activity;
    /**
     * Looked up in the constructor, so the activity's content view must already be set; a missing
     * id leaves a null here that the hiding loop would dereference.
     */
    private final View[] views;

    public LoadingView(Activity activity) {
        this.activity = activity;
        views = new View[]{activity.findViewById(R.id.logo), activity.findViewById(R.id.progressBar),
                activity.findViewById(R.id.progressText), activity.findViewById(R.id.tipText)};
    }

    /**
     * 正常启动流程：初始化引擎，引擎接管后移除加载界面
     */
    public void normalprocess() {
        final String appName = activity.getString(R.string.app_name);
        final String gamePath = activity.getFilesDir().getPath();
        final String channelId = GameContext.CHANNEL_BI_KEY;
        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        GameManager.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.initGame(appName, gamePath, channelId, dm.widthPixels, dm.heightPixels, activity.getAssets());
                GameManager.status = GameManager.GameStatus.PLAYING;
                GameContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        for (View view : views) {
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
