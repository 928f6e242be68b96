/*
 * Shows the user agreement page in a WebView and turns navigation on that page into decisions. A
 * URL containing "cancel" hides the fragment. A URL containing "agree" stores the agreement flag,
 * hides the fragment and asks the shell to log in with type 0. The same checks run in two places:
 * shouldOverrideUrlLoading, and shouldInterceptRequest for main-frame requests started by a user
 * gesture. Error page titles clear history and cache.
 */
package com.brimemex.nebula.sdyxz;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import shell.gamelib.GameContext;

public class FragmentUserAgreement extends Fragment {
    /**
     * BelrevexSdk.login looks up this tag to reuse an existing instance instead of adding a new
     * one.
     */
    public static String USER_AGREEMENT_FRAGMENT_TAG = "user_agreement";

    private WebView webView;
    private WebSettings settings;

     private String LOG_TAG = "Korea User Agreement";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The layout must contain a WebView with id lib_webview, because setViews works on that
        // view.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.lib_fragment_general_webview, container, false);
        webView = (WebView) layout.findViewById(R.id.lib_webview);
        setViews();
        return layout;
    }

    private void setViews() {
        settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        // With no cache, no DOM storage and no saved passwords or form data, every load fetches
        // the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(false);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(LOG_TAG,"onReceivedError  =  "+errorCode+"   "+description+"   "+failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.i(LOG_TAG,"onReceivedHttpAuthRequest  =  "+host+"   "+realm+"   ");
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i(LOG_TAG,"onLoadResource  =  "+url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(LOG_TAG,error.getUrl()+"   "+error.getPrimaryError());
                // the default handling cancels the load
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(LOG_TAG,"重新复写的url = " + url);
                // The checks are substring matches in this order, so a URL containing both
                // "cancel" and "agree" counts as cancel. A URL with both "close" and "item" is
                // dropped, and any other URL loads in this WebView. Returning true stops the
                // WebView's own loading.
                if(url.contains("cancel")){
                    Log.i(LOG_TAG," 取消协议 ");
                    getFragmentManager().beginTransaction().hide(FragmentUserAgreement.this).commit();
                }else if (url.contains("agree")){
                    Log.i(LOG_TAG," 同意协议 "+(Looper.myLooper() == Looper.getMainLooper()));
                    // commit writes synchronously, so the flag is stored before the login call
                    // below runs.
                    GameContext.SHELL_SP.edit().putBoolean("korea_user_agreement",true).commit();
                    getFragmentManager().beginTransaction().hide(FragmentUserAgreement.this).commit();
                    GameContext.SDK.login(GameContext.CONTEXT, 0);
                }else if(url.contains("close") && url.contains("item")){

                }else{
                    view.loadUrl(url);
                }

                return true;
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                Log.i(LOG_TAG,"重新复写的url = " + request.getUrl());
                // Called on a worker thread for every request of the page, its own resources too:
                // only a main-frame request that the user's gesture starts counts, handled on the
                // main thread.
                if(request.isForMainFrame() && request.hasGesture()) view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same cancel-then-agree order as shouldOverrideUrlLoading; the
                        // close branch takes no action.
                        if(request.getUrl().toString().contains("cancel")){
                            Log.i(LOG_TAG," 取消协议 ");
                            getFragmentManager().beginTransaction().hide(FragmentUserAgreement.this).commit();
                        }else if (request.getUrl().toString().contains("agree")){
                            Log.i(LOG_TAG," 同意协议 "+(Looper.myLooper() == Looper.getMainLooper()));
                            GameContext.SHELL_SP.edit().putBoolean("korea_user_agreement",true).commit();
                            getFragmentManager().beginTransaction().hide(FragmentUserAgreement.this).commit();
                            GameContext.SDK.login(GameContext.CONTEXT, 0);
                        }else if(request.getUrl().toString().contains("close")){
                            if(request.getUrl().toString().contains("item")){
                            }
                        }
                    }
                });
                // Returning the default response lets every request load normally, so this hook
                // only watches requests and never replaces them.
                return super.shouldInterceptRequest(view, request);
            }
        });

        //监听标题
        webView.setWebChromeClient(new WebChromeClient(){
            //WebView加载页面进度变化时调用
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            //WebView接收的网页标题变化时调用
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i(LOG_TAG,"onReceivedTitle  =  "+title);
                // A title containing 400, 404 or 502 clears history and cache. An empty title goes
                // to the default handler, and any other title is only logged.
                if (!TextUtils.isEmpty(title)) {
                    if(title.contains("400")||title.contains("404")||title.contains("502")){
                        webView.clearHistory();
                        webView.clearCache(true);
                    }
                }else{
                    super.onReceivedTitle(view, title);
                }
            }

            //WebView接收的网页Icon变化时调用
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                Log.i(LOG_TAG,"onReceivedIcon  =  "+icon);
                super.onReceivedIcon(view, icon);
            }
        });

        // Loading starts while the view is being created. The cancel and agree decisions come from
        // the URLs this page later navigates to.
        webView.loadUrl("http://agreement.example:8008/platform_sd/jsp/item_majia");

    }

}
