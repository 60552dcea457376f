/*
 * Checks the push path. A broadcast becomes notification NotifyId with the pushed title and body.
 * Tapping it opens the page named in the ext JSON, or the home page when ext is not JSON or is
 * absent.
 */
package com.vallalia.zuche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushReceiverTest extends MainActivityTestBase {

    /** Broadcasts a push as the system does and returns the intent that tapping notification 1 starts. */
    static Intent push(String ext) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers. The three extras carry the title,
        // the body and the ext JSON.
        app.sendBroadcast(new Intent("com.vallalia.zuche.PUSH").setPackage(app.getPackageName())
                .putExtra("PARAM_PUSH_MSG_TITLE", "Deal").putExtra("PARAM_PUSH_MSG_BODY", "Half price")
                .putExtra("PARAM_PUSH_MSG_EXT", ext));
        // Idling the main looper lets the receiver run before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(PushReceiver.NotifyId);
        assertEquals("Deal", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Deal", n.tickerText);
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        // The saved intent is the one the notification's PendingIntent would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void tapOpensPushedPageColdOrRunning() {
        Intent tap = push("{\"url\":\"https://m.ctrip.com/p\"}");
        start(tap);
        assertEquals("https://m.ctrip.com/p", web.getLastLoadedUrl());
        // Second case: a running activity gets the tap through onNewIntent and must also load the
        // pushed page.
        start(intent());
        controller.newIntent(tap);
        assertEquals("https://m.ctrip.com/p", web.getLastLoadedUrl());
    }

    @Test
    public void extThatIsNotJsonOrMissingOpensHome() {
        start(push("not json"));
        assertEquals(HOME, web.getLastLoadedUrl());
        start(push(null));
        assertEquals(HOME, web.getLastLoadedUrl());
    }
}
