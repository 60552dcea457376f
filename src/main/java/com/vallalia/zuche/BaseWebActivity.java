/*
 * Hosts a full-screen H5Webview and acts as its event listener. onCreate inflates the layout,
 * reads the target address into mUrl, looks up the views and wires the handlers, but loads nothing
 * itself, so subclasses call loadUrl. Page callbacks drive a progress bar and an error overlay,
 * and hasError carries a failure from receivedError to onPageFinished so the overlay stays up. The
 * Back key runs an asynchronous chain that asks the page first, then the WebView history, and last
 * the double-click exit helper.
 */
package com.vallalia.zuche;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.vallalia.zuche.uc.H5Webview;
import com.vallalia.zuche.uc.WebViewEventListener;
import com.vallalia.zuche.utils.DoubleClickExitHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础WebView层Activity
 */

public class BaseWebActivity extends IZCBaseActivity implements WebViewEventListener {

    protected static final String TAG = BaseWebActivity.class.getSimpleName();
    /**
     * Address from the launching intent's "url" extra; null when that extra is absent, and
     * subclasses may overwrite it.
     */
    protected String mUrl;
    public H5Webview webView;
    private boolean isShowProgressBar = true;


    private ProgressBar progressBar;
    private View flayErrorLayout;//网络异常的父view
    private View errorView; //网络异常view
    private Button btnRetry; //重试控件
    /**
     * Address of the last load that failed, reloaded by the retry button; null until receivedError
     * has run.
     */
    private String failingUrl;
    private DoubleClickExitHelper mDoubleClickExitHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views, and initView must run before
        // initEvent, which uses webView and btnRetry.
        setContentView(R.layout.layout_webbrowser);
        getIntentData();
        initView();
        initEvent();
    }

    protected void getIntentData() {
        mUrl = getIntent().getStringExtra("url");
    }


    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    protected void initView() {
        webView = findViewById(R.id.webbrowser_webview);
        progressBar = findViewById(R.id.webbrowser_progressbar);
        flayErrorLayout = findViewById(R.id.flayErrorLayout);
        errorView = findViewById(R.id.rl_error);
        btnRetry = findViewById(R.id.btn_retry);
    }

    protected void initEvent() {
        webView.init(this, this);

        mDoubleClickExitHelper = new DoubleClickExitHelper(this);

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is handled; returning true consumes it so it does not
                // reach the activity's own back handling, leaving the decision to onBack.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBack(keyCode,event);
                    return true;
                }
                return false;
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // hasError is cleared so the next onPageFinished hides the parent overlay, while
                // errorView is hidden at once.
                webView.loadUrl(failingUrl); //重新加载请求
                hasError = false;
                errorView.setVisibility(View.GONE); //设置不显示网络异常
            }
        });
    }

    /**
     * Each step asks the page asynchronously and acts only if the result string is "true". First
     * window.backAction runs if it exists. Otherwise the hotelInterface.backEventHandler check
     * runs the same way. If both fail, the WebView goes back in its history, and only with no
     * history is the key passed to the exit helper. Boolean.parseBoolean treats anything but
     * "true" (ignoring case), null included, as false.
     */
    protected void onBack(int keyCode, KeyEvent event) {
        String js = "window.backAction!=undefined";
        webView.checkLizardIsSupported(js, new H5Webview.JavaScriptExecuteResultListener() {
            @Override
            public void onResult(String retString) {
                boolean isSupportBack = Boolean.parseBoolean(retString);
                if (isSupportBack) {
                    webView.executeJS("window.backAction()");
                } else {
                    String js = "(window.hotelInterface!=undefined)&&(window.hotelInterface.backEventHandler!=undefined)";
                    webView.checkLizardIsSupported(js, new H5Webview.JavaScriptExecuteResultListener() {
                        @Override
                        public void onResult(String retString) {
                            boolean isSupportBack = Boolean.parseBoolean(retString);
                            if (isSupportBack) {
                                webView.executeJS("window.hotelInterface.backEventHandler()");
                            } else {
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                } else {
                                    mDoubleClickExitHelper.onKeyDown(keyCode, event);
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 打印日志
     */
    @Override
    public void writeLog(String log) {
    }

    @Override
    public void updateVisitedHistory(WebView view, String url, boolean isReload) {
    }


    /**
     * 按返回后注销调h5的事件监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending webView.runnable and the "native" JavaScript bridge; any exception
        // is printed so destruction still completes.
        if (webView != null) {
            try {
                webView.removeCallbacks(webView.runnable);
                webView.removeJavascriptInterface("native");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当接收到javascript控制台消息时,将触发此方法
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /**
     * 当载入的网站进度改变时,将触发此方法,参数为进度值(0-100)。
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (isShowProgressBar) {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * 当前页面的标题发生改变时,将触发此方法。
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * 当WebView跳转其他activity或者是新的页面时,此方法将被调用,此方法
     * 的功能是返回一个标记(boolean),表示WebView是否处理此次url加载请求。
     * 可以通过当前url进行判断,在某些情况下使用WebView自己进行处理,而在某
     * 些情况下使用其他方式来打开(如调用手机自带浏览器等)。
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("weixin://")) {//唤起微信
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当接收到Https的请求有SSL差错时,将触发此方法,取消加载。
     */
    @Override
    public void receivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    //标记请求是否失败,失败的话不隐藏错误布局
    boolean hasError = false;

    /**
     * 打开页面时,此方法将被调用。比如在这里添加进度条。
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (isShowProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onPageStart(url);
    }

    /**
     * 当加载页面失败时,将触发此方法，
     * 可以在此判断网络连接失败时的处理。
     */
    @Override
    public void receivedError(WebView view, int errorCode, String description, String failingUrl) {
        //请求失败的话显示错误界面
        errorView.setVisibility(View.VISIBLE);
        flayErrorLayout.setVisibility(View.VISIBLE);
        // Kept for the retry button; hasError stops onPageFinished from hiding the overlay this
        // call just showed.
        this.failingUrl = failingUrl;
        hasError = true;
    }

    /**
     * 页面加载完毕时,将触发此方法。
     */
    @Override
    public void onPageFinished(WebView view, String url, boolean canForward, boolean canBack) {
        if (isShowProgressBar) {
            progressBar.setVisibility(View.GONE);
        }
        //如果请求失败,不隐藏错误界面
        if (!hasError) flayErrorLayout.setVisibility(View.GONE);

    }

}
