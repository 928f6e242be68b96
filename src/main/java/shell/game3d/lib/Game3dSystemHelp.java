/*
 * Lets the engine open a text box by posting the dialog's creation to the main-thread handler;
 * each call makes a new dialog.
 */
package shell.game3d.lib;

import shell.gamelib.GameContext;

/**
 * 引擎调用的系统功能
 */
public class Game3dSystemHelp {

    /**
     * 在主线程弹出输入框
     */
    public static void showMyEditTextDialog() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                new Game3dEditBoxDialog(GameContext.CONTEXT).show();
            }
        });
    }
}
