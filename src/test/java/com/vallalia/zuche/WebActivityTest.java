/*
 * Drives MainActivity through page events, intents and key presses under Robolectric. It checks
 * which URL loads for plain, deep-link and extra launches, along with the progress bar, the error
 * layout, the timeout, the back-key chain, scheme links, SSL errors and cleanup on destroy. Page
 * events are faked by calling the captured clients directly.
 */
package com.vallalia.zuche;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vallalia.zuche.uc.H5Webview;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class WebActivityTest extends MainActivityTestBase {

    void waitTimeout() {
        // Advancing the main looper clock by the full timeout runs any timeout Runnable that
        // H5Webview posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(H5Webview.TIMEOUT));
    }

    /** Presses back as View.dispatchKeyEvent does (Robolectric's WebView does not), then answers the page's checks. */
    void back(String... answers) {
        // The key listener is read from the view's private listener info, then called as a real
        // down press would call it.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Each answer goes to the callback of the latest script evaluation, so a second answer
        // replies to the check that started after the first was refused.
        for (String answer : answers) web.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    @Test
    public void startLoadsHomeAndProgressFollowsLoad() {
        start(intent());
        assertEquals(HOME, web.getLastLoadedUrl());
        client.onPageStarted(view, HOME, null);
        web.getWebChromeClient().onProgressChanged(view, 40);
        // The progress bar follows the chrome client's progress.
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.webbrowser_progressbar)).getProgress());
        client.onPageFinished(view, HOME);
        assertFalse(shown(R.id.webbrowser_progressbar));
    }

    @Test
    public void deepLinkLoadsDecodedPageOrHome() {
        // The url query parameter is percent-decoded before loading.
        start(intent().setData(Uri.parse("qunarzuche://ctrip.com/home?url=https%3A%2F%2Fm.ctrip.com%2Fa%3Fb%3D1")));
        assertEquals("https://m.ctrip.com/a?b=1", web.getLastLoadedUrl());
        // An empty url parameter falls back to the home page.
        start(intent().setData(Uri.parse("qunarzuche://ctrip.com/home?url=")));
        assertEquals(HOME, web.getLastLoadedUrl());
        controller.newIntent(intent().setData(Uri.parse("qunarzuche://ctrip.com/home?url=https://m.ctrip.com/n")));
        assertEquals("https://m.ctrip.com/n", web.getLastLoadedUrl());
        // A host that merely begins with the accepted host text is refused, and the home page
        // loads.
        start(intent().setData(Uri.parse("qunarzuche://ctrip.com/home?url=https://ctrip.com.example.org/")));
        assertEquals(HOME, web.getLastLoadedUrl());
    }

    @Test
    public void urlExtraLoadsAtLaunchAndOnNewIntent() {
        start(intent().putExtra("url", "https://m.ctrip.com/1"));
        assertEquals("https://m.ctrip.com/1", web.getLastLoadedUrl());
        controller.newIntent(intent().putExtra("url", "https://m.ctrip.com/2"));
        assertEquals("https://m.ctrip.com/2", web.getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsRetryAndTimeoutReportsIt() {
        start(intent());
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "down", "https://m.ctrip.com/f");
        // A load error shows both the error layout and its retry panel.
        assertTrue(shown(R.id.flayErrorLayout) && shown(R.id.rl_error));
        // Retry reloads the failing URL and hides the panel. The outer layout goes away only when
        // that page finishes.
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals("https://m.ctrip.com/f", web.getLastLoadedUrl());
        assertFalse(shown(R.id.rl_error));
        client.onPageFinished(view, "https://m.ctrip.com/f");
        assertFalse(shown(R.id.flayErrorLayout));

        view.loadUrl("https://m.ctrip.com/slow");
        client.onPageStarted(view, "https://m.ctrip.com/slow", null);
        // No finish event arrives, so the timeout fires, stops the load and reports it like a load
        // error.
        waitTimeout();
        assertTrue(shown(R.id.rl_error));
        activity.findViewById(R.id.btn_retry).performClick();
        // Retry reloads the URL that timed out.
        assertEquals("https://m.ctrip.com/slow", web.getLastLoadedUrl());
    }

    @Test
    public void backAsksPageThenHistoryThenDoubleClickExit() {
        start(intent());
        // First check: the page's backAction returning true consumes the key.
        back("true");
        assertEquals("window.backAction()", web.getLastEvaluatedJavascript());
        // When backAction answers false, the second handler is asked.
        back("false", "true");
        assertEquals("window.hotelInterface.backEventHandler()", web.getLastEvaluatedJavascript());
        web.setCanGoBack(true);
        // Both handlers answer false and history exists, so the WebView goes back once.
        back("false", "false");
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        // Both handlers answer false and there is no history. The first press only toasts, and the
        // second, within the interval, finishes the activity.
        back("false", "false");
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back("false", "false");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weixinLinksGoToSystemAndSslErrorsCancel() {
        start(intent());
        // A non-web scheme link is overridden and handed to the system as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?id=1"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://wap/pay?id=1", started.getDataString());
        // Ordinary https links stay in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.ctrip.com/"));
        final boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // SSL errors are cancelled instead of proceeded.
        assertTrue(cancelled[0]);
    }

    @Test
    public void destroyRemovesTimeoutAndNativeInterface() {
        start(intent());
        assertNotNull(web.getJavascriptInterface("native"));
        client.onPageStarted(view, HOME, null);
        // Destroy removes the native bridge and the pending timeout, so waiting past the timeout
        // shows no error layout.
        controller.pause().stop().destroy();
        assertNull(web.getJavascriptInterface("native"));
        waitTimeout();
        assertFalse(shown(R.id.flayErrorLayout));
    }
}
