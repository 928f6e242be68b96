/*
 * Shows a single-line text box for the game engine and, when the user confirms, hands the typed
 * text to the engine on the GL thread and closes. show and dismiss keep a static reference to the
 * open box so the engine can close it through closeKeyboardClient. Each of them also reports the
 * box's visibility to the engine.
 */
package shell.game3d.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import shell.gamelib.GameManager;
import shell.jni.Java2C;

/**
 * 游戏的文字输入框：输入完成后把文字交给引擎
 */
public class Game3dEditBoxDialog extends Dialog {

    /**
     * Holds the most recently shown box; dismiss clears it, so closeKeyboardClient does nothing
     * when no box is open.
     */
    private static Game3dEditBoxDialog current;

    private final EditText editText;

    public Game3dEditBoxDialog(Activity activity) {
        super(activity);
        editText = new EditText(activity);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 硬件回车键按下和抬起各回调一次，只在按下时提交
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // The text is read here on the UI thread, because the Runnable runs later on the
                // GL thread.
                final String text = v.getText().toString();
                GameManager.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Java2C.setEditTextResult(text);
                    }
                });
                // Dismissing also hides the keyboard and tells the engine the box is gone.
                dismiss();
                return true;
            }
        });
        setContentView(editText);
    }

    @Override
    public void show() {
        super.show();
        current = this;
        editText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        setEditTextShow(true);
    }

    @Override
    public void dismiss() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The keyboard is hidden first, while the EditText still has a window token from the
        // attached dialog.
        super.dismiss();
        current = null;
        setEditTextShow(false);
    }

    private static void setEditTextShow(final boolean show) {
        GameManager.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.setEditTextShow(show);
            }
        });
    }

    /**
     * 关闭键盘和输入框
     */
    public static void closeKeyboardClient() {
        if (current != null) {
            current.dismiss();
        }
    }
}
