/*
 * Starts MainActivity once under Robolectric from system properties, then prints the loaded URL
 * and whether the progress bar and the error layout are visible.
 */
package com.vallalia.zuche;

import android.net.Uri;

import org.junit.Test;

/** Starts the app under Robolectric: mvn -q test -Dtest=Launch [-Durl=PAGE] [-Dlink=DEEP_LINK] */
public class Launch extends MainActivityTestBase {
    @Test
    public void start() {
        String url = System.getProperty("url"), link = System.getProperty("link");
        // A link property wins and becomes the intent's data. Otherwise url goes in the url extra,
        // which is null if the property is unset.
        start(link == null ? intent().putExtra("url", url) : intent().setData(Uri.parse(link)));
        System.out.println("loaded: " + web.getLastLoadedUrl());
        System.out.println("progress bar shown: " + shown(R.id.webbrowser_progressbar));
        System.out.println("error layout shown: " + shown(R.id.flayErrorLayout));
    }
}
