/*
 * Shared setup for the MainActivity tests. start builds the activity from an intent and captures
 * its H5Webview, the view's Robolectric shadow and the WebViewClient. Tests call that client
 * directly to fake page events.
 */
package com.vallalia.zuche;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.vallalia.zuche.uc.H5Webview;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Starts MainActivity as the system does and keeps hold of its WebView and the WebViewClient that H5Webview set. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityTestBase {
    /**
     * The page the activity is expected to load when it is given no usable URL.
     */
    static final String HOME = "https://zuche.vallalia.com/h5/isd?sf=14404";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    H5Webview view;
    ShadowWebView web;
    WebViewClient client;

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    void start(Intent intent) {
        // setup takes the activity through create, start and resume. Calling start again replaces
        // every field with those of a fresh activity.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        view = activity.webView;
        web = shadowOf(view);
        client = web.getWebViewClient();
    }

    /**
     * True only when the view with this id is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
