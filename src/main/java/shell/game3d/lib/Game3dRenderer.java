package shell.game3d.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.Java2C;

/**
 * 游戏GL视图的渲染器：按sAnimationInterval限帧，每帧驱动引擎
 */
public class Game3dRenderer implements GLSurfaceView.Renderer {

    /**
     * 每帧的纳秒数，C2Java.limitframe设置
     */
    public static long sAnimationInterval = (long) (1.0 / 60 * 1000000000);

    /**
     * 上一帧的间隔（毫秒），C2Java.getCPUTickCount读取
     */
    public static long INTERVAL;

    private long lastFrameTime = System.nanoTime();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Java2C.resetWindow(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long wait = sAnimationInterval - (System.nanoTime() - lastFrameTime);
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                return;
            }
        }
        long now = System.nanoTime();
        INTERVAL = (now - lastFrameTime) / 1000000;
        lastFrameTime = now;
        if (GameManager.onGoing(GameManager.GameStatus.PLAYING)) {
            Java2C.tick();
        }
        // 回到前台后的第一帧已按1000计时，保护状态结束
        GameContext.GUARD_STATUS_ON_RESUME = false;
    }
}
