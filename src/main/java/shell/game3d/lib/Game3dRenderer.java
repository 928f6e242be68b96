/*
 * Runs on the GL thread. onSurfaceChanged records the surface size and tells the engine.
 * onDrawFrame sleeps to hold the frame rate, ticks the engine while playing, and saves a
 * screenshot when asked, using the size kept from onSurfaceChanged.
 */
package shell.game3d.lib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.Java2C;

/**
 * 游戏GL视图的渲染器：按sAnimationInterval限帧，每帧驱动引擎；
 * GameContext.IS_TAKEPIC升起时把该帧存为PNG，路径交给引擎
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

    /**
     * Starts at construction, so the first frame waits only for whatever is left of one interval.
     */
    private long lastFrameTime = System.nanoTime();

    private int width;
    private int height;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        Java2C.resetWindow(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // At 60 fps the interval is 16,666,666 ns; if 10 ms have passed, wait is 6,666,666 ns and
        // the sleep is 6 ms plus 666,666 ns.
        long wait = sAnimationInterval - (System.nanoTime() - lastFrameTime);
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                // An interrupted sleep skips this frame entirely: there is no tick, and
                // lastFrameTime keeps its old value.
                return;
            }
        }
        long now = System.nanoTime();
        // Integer division, so a 16.9 ms frame is stored as 16.
        INTERVAL = (now - lastFrameTime) / 1000000;
        lastFrameTime = now;
        if (GameManager.onGoing(GameManager.GameStatus.PLAYING)) {
            Java2C.tick();
        }
        if (GameContext.IS_TAKEPIC) {
            // Cleared before saving, so each request gets one attempt even if writing fails.
            GameContext.IS_TAKEPIC = false;
            // The same file is used each time, so a new screenshot replaces the previous one.
            File file = new File(GameContext.CONTEXT.getFilesDir(), "screenshot.png");
            try {
                saveFrame(file);
                Java2C.setScreenShotLink(file.getPath(), "");
            } catch (IOException e) {
                Log.e("Game3dRenderer", "screenshot failed", e);
            }
        }
        // 回到前台后的第一帧已按1000计时，保护状态结束
        GameContext.GUARD_STATUS_ON_RESUME = false;
    }

    /**
     * 读取当前帧（GL的行自下而上，存图时上下翻转）
     */
    private void saveFrame(File file) throws IOException {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        // A vertical scale of -1 turns the bottom-up GL rows into top-down image rows.
        flip.preScale(1, -1);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(frame, 0, 0, width, height, flip, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
