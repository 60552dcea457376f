/*
 * WebView that passes its page, progress, title, console and error events to one
 * WebViewEventListener. It also adds a load timeout and exposes a writeLog bridge to page scripts.
 * Events reach the listener only after init has wired the clients. A timeout Runnable is posted
 * when a page starts and removed when it starts again or finishes, so at most one is pending. Two
 * helpers run JavaScript in the page, and one of them passes the result back.
 */
package com.vallalia.zuche.uc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5页面的WebView: 把WebViewClient和WebChromeClient的事件交给WebViewEventListener
 */
public class H5Webview extends WebView {

    /** 页面加载超时(毫秒) */
    public static final long TIMEOUT = 30000;

    /** 页面加载超时: 开始加载时post, 加载完成时remove */
    public Runnable runnable;

    public interface JavaScriptExecuteResultListener {
        void onResult(String retString);
    }

    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final Activity activity, final WebViewEventListener listener) {
        getSettings().setJavaScriptEnabled(true);
        // Built before the clients are set because onPageStarted posts it. When it fires, it stops
        // the load and reports it through receivedError with the timeout code and the current URL.
        runnable = new Runnable() {
            @Override
            public void run() {
                stopLoading();
                listener.receivedError(H5Webview.this, WebViewClient.ERROR_TIMEOUT, "timeout", getUrl());
            }
        };
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.overrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Removing before posting keeps a single pending timeout, so a page that starts
                // again restarts the 30000 ms window instead of adding a second timer.
                removeCallbacks(runnable);
                postDelayed(runnable, TIMEOUT);
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishing cancels the timeout. The history flags are read now, so the listener
                // sees the state after this page.
                removeCallbacks(runnable);
                listener.onPageFinished(view, url, view.canGoForward(), view.canGoBack());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.receivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                listener.receivedSslError(view, handler, error);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                listener.updateVisitedHistory(view, url, isReload);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return listener.onConsoleMessage(consoleMessage);
            }
        });
        // Scripts call native.writeLog on a thread other than the UI thread, so the log is handed
        // to the listener through runOnUiThread.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void writeLog(final String log) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.writeLog(log);
                    }
                });
            }
        }, "native");
    }

    public void checkLizardIsSupported(String js, final JavaScriptExecuteResultListener listener) {
        // evaluateJavascript runs asynchronously, and the script's JSON-encoded result reaches the
        // listener on the UI thread.
        evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                listener.onResult(value);
            }
        });
    }

    public void executeJS(String js) {
        // Fire and forget: the null callback discards the script's result.
        evaluateJavascript(js, null);
    }
}
