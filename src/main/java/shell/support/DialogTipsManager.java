/*
 * Keeps at most one shell alert dialog open at a time, through a lazily created singleton whose
 * show first dismisses the previous dialog. The enum carries a default text for each dialog kind,
 * but show takes its text separately, so callers pass getMessage() or their own wording. Every
 * positive button finishes GameContext.CONTEXT.
 */
package shell.support;

import android.app.AlertDialog;
import android.content.DialogInterface;

import shell.gamelib.GameContext;

/**
 * 壳的提示弹窗，同一时间只显示一个
 */
public class DialogTipsManager {

    public enum DialogEnum {
        SDK_INIT_DIALOG("正在初始化，请稍候..."),
        EXIT_GAME("确定要退出游戏吗？"),
        SDK_INIT_FAIL("SDK初始化失败，游戏即将关闭"),
        ROBOT_SCRIPT_ERROR("检测到设备上安装了外挂脚本，游戏即将关闭");

        private final String message;

        DialogEnum(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private static DialogTipsManager instance;
    private AlertDialog dialog;

    public static DialogTipsManager getInstance() {
        if (instance == null) {
            instance = new DialogTipsManager();
        }
        return instance;
    }

    /**
     * SDK_INIT_DIALOG无按钮；EXIT_GAME确定退出、取消关闭；其余确定退出。只有EXIT_GAME可取消
     */
    public void show(DialogEnum type, String message) {
        dismiss();
        DialogInterface.OnClickListener exit = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                GameContext.CONTEXT.finish();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(GameContext.CONTEXT)
                .setMessage(message)
                .setCancelable(type == DialogEnum.EXIT_GAME);
        if (type != DialogEnum.SDK_INIT_DIALOG) {
            builder.setPositiveButton(android.R.string.ok, exit);
        }
        if (type == DialogEnum.EXIT_GAME) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second dismiss does nothing.
            dialog = null;
        }
    }
}
