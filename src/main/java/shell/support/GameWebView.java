/*
 * Builds a full-screen dialog holding a JavaScript-enabled WebView that loads the given URL, plus
 * a close button that dismisses it. File picks from the page go to GameContext.CONTEXT through
 * startActivityForResult with request code 2, and the page's callback waits in one of two static
 * fields for the activity's result handler. Because the fields are static, a newer chooser request
 * replaces an older pending callback.
 */
package shell.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.nebula.sdyxz.R;

import shell.gamelib.GameContext;

/**
 * 游戏内网页：全屏对话框，关闭后若GameContext.GAME_WEB_VIEW仍是它则清空；
 * 网页选文件时以请求码2打开选择器，由MainActivity.onActivityResult回传
 */
public class GameWebView extends Dialog {

    /**
     * The WebView expects this callback to be answered, with null on cancel, before it will open
     * another chooser for the page.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mUploadMessage;

    public GameWebView(Activity activity, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.game_web_layout);
        WebView webView = (WebView) findViewById(R.id.gamewebview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                GameContext.CONTEXT.startActivityForResult(fileChooserParams.createIntent(), 2);
                // Returning true tells the WebView that the chooser is handled here and the
                // callback will be answered later.
                return true;
            }

            // Android 5.0以前的网页选文件回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Not an override: older WebViews look this method up by name and parameters, so
                // its signature must stay as it is.
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(acceptType);
                GameContext.CONTEXT.startActivityForResult(intent, 2);
            }
        });
        webView.loadUrl(url);
        findViewById(R.id.closebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a newer web view, already stored by openGameWebView,
                // from being cleared when an older one closes.
                if (GameContext.GAME_WEB_VIEW == GameWebView.this) {
                    GameContext.GAME_WEB_VIEW = null;
                }
            }
        });
    }
}
