/*
 * Drives the game shell from the hosting activity. onCreate must run first: it fills GameContext,
 * loads the native library, puts a GLES 2 surface under the activity's layout and starts listening
 * for battery changes. After that, each lifecycle, focus and configuration callback forwards the
 * matching call to the engine on the GL thread through runOnGLThread, and touch events take the
 * same path. The status field, read through onGoing, decides whether the renderer ticks the
 * engine.
 */
package shell.gamelib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.nebula.sdyxz.R;

import shell.game3d.lib.Game3dRenderer;
import shell.jni.Java2C;
import shell.support.AppUtil;

/**
 * 壳的入口：填充GameContext，显示加载界面，创建游戏的GL视图并加载引擎，把生命周期转告引擎
 */
public class GameManager {

    public enum GameStatus {
        LOADING, PLAYING
    }

    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final GameManager INSTANCE = new GameManager();

    /**
     * Set to LOADING by onCreate; the renderer ticks the engine only when this equals PLAYING.
     */
    static GameStatus status;

    private GLSurfaceView glSurfaceView;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public static boolean onGoing(GameStatus gameStatus) {
        return status == gameStatus;
    }

    public void onCreate(Activity activity) {
        status = GameStatus.LOADING;
        GameContext.CONTEXT = activity;
        GameContext.HANDLER = new GameHandler();
        GameContext.SHELL_SP = activity.getSharedPreferences("shell", Context.MODE_PRIVATE);
        GameContext.DEVICE_NAME = Build.MODEL;
        GameContext.DEVICE_INFO.put("model", Build.MODEL);
        GameContext.DEVICE_INFO.put("brand", Build.BRAND);
        GameContext.DEVICE_INFO.put("osVersion", Build.VERSION.RELEASE);
        GameContext.DEVICE_INFO.put("mac", AppUtil.getMacAddress(activity));
        GameContext.DEVICE_INFO.put("ip", AppUtil.getLocalHostIp());

        activity.setContentView(R.layout.shell_2d);
        // Loaded before the renderer is attached, so the native methods exist by the time the GL
        // thread calls them.
        System.loadLibrary("game");
        glSurfaceView = new GLSurfaceView(activity);
        // GLSurfaceView requires the client version to be set before setRenderer.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(new Game3dRenderer());
        glSurfaceView.setOnTouchListener(touchListener);
        ((ViewGroup) activity.findViewById(R.id.fragment_layout).getParent()).addView(glSurfaceView, 0);
        GameContext.WELCOM_AND_LOADING_VIEW = new LoadingView(activity);

        // ACTION_BATTERY_CHANGED is sticky, so the receiver is usually called at once with the
        // current level.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 在GL线程执行，引擎的调用都在该线程
     */
    public void runOnGLThread(Runnable runnable) {
        // Needs onCreate to have run, because that is where glSurfaceView is created.
        glSurfaceView.queueEvent(runnable);
    }

    public void onStart(Context context) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.resumeBackGroundMusic();
            }
        });
    }

    public void onRestart(Context context) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.setBatteryLevel(GameContext.BATTERY_LEVEL);
            }
        });
    }

    public void onResume(Context context) {
        // Raised before resuming; the renderer lowers it at the end of its next frame.
        GameContext.GUARD_STATUS_ON_RESUME = true;
        glSurfaceView.onResume();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.onGameResume();
            }
        });
    }

    /**
     * The engine's pause is queued before the surface view itself pauses.
     */
    public void onPause(Context context) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.onGamePause();
            }
        });
        glSurfaceView.onPause();
    }

    public void onStop(Context context) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.pauseBackGroundMusic();
            }
        });
    }

    public void onDestroy(Activity activity) {
        // Pairs with the registration in onCreate.
        activity.unregisterReceiver(batteryReceiver);
        // GL线程随视图一起退出，引擎的销毁在当前线程完成
        Java2C.onDestory();
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            // Reapplied on every focus gain.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        DisplayMetrics dm = GameContext.CONTEXT.getResources().getDisplayMetrics();
        // Converts dp to pixels with truncation: 411 dp at density 2.625 is 1078.875, sent as
        // 1078.
        final int width = (int) (configuration.screenWidthDp * dm.density);
        final int height = (int) (configuration.screenHeightDp * dm.density);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.resetWindow(width, height);
            }
        });
    }

    /**
     * 触屏事件在GL线程交给引擎：手指的id和以像素计的位置
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A copy is needed because the event is read later on the GL thread, after the
            // original may be recycled; the copy is recycled when the Runnable ends.
            final MotionEvent e = MotionEvent.obtain(event);
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The action index names the finger only for down and up; a move reports every
                    // pointer instead.
                    int i = e.getActionIndex();
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            Java2C.touchBegin(e.getPointerId(i), (int) e.getX(i), (int) e.getY(i));
                            break;
                        case MotionEvent.ACTION_MOVE:
                            for (i = 0; i < e.getPointerCount(); i++) {
                                Java2C.touchMove(e.getPointerId(i), (int) e.getX(i), (int) e.getY(i));
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                            Java2C.touchEnd(e.getPointerId(i), (int) e.getX(i), (int) e.getY(i));
                            break;
                    }
                    e.recycle();
                }
            });
            // Every touch is consumed.
            return true;
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level 45 on scale 50 gives 90; a missing scale counts as 100.
            GameContext.BATTERY_LEVEL = level * 100 / scale;
            // Reuses onRestart to pass the new level to the engine.
            onRestart(context);
        }
    };
}
