/*
 * Checks PicturePresenter.loadData end to end. A recording PictureView collects the view calls in
 * order. The test waits on real threads while it pumps the Robolectric main looper, because the
 * view calls are expected there.
 */
package com.vallalia.zuche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallalia.zuche.main.picture.model.PictureResult;
import com.vallalia.zuche.main.picture.presenter.PicturePresenter;
import com.vallalia.zuche.main.picture.view.PictureView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The news API is played by a local MockWebServer, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class PicturePresenterTest {
    final MockWebServer server = new MockWebServer();
    final List<String> calls = new ArrayList<>();

    @Before
    public void proxy() throws Exception {
        server.start();
        // With these properties the default proxy selector sends plain HTTP to the server, so the
        // request line carries the absolute URL.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws Exception {
        // Cleared so that later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** Runs loadData against the given answer; the view's calls land in calls, in order. */
    void load(MockResponse answer) throws Exception {
        // Connection: close makes the client drop the socket after this one answer.
        server.enqueue(answer.addHeader("Connection", "close"));
        new PicturePresenter(new PictureView() {
            public void showLoading() { calls.add("show"); }
            public void hideLoading() { calls.add("hide"); }
            public void onSuccess(PictureResult model) {
                // Records "off main" when delivery is not on the main looper, so the order check
                // fails.
                boolean main = Looper.myLooper() == Looper.getMainLooper();
                calls.add(main ? model.status + " " + model.result.get(0).title + " " + model.result.get(1).title : "off main");
            }
            public void onError(String msg) { calls.add(msg); }
        }).loadData();
        // Polls for at most 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper
        // so posted callbacks run, and the loop stops as soon as hideLoading has been recorded.
        for (int i = 0; i < 500 && !calls.contains("hide"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerReachesOnSuccess() throws Exception {
        load(new MockResponse().setBody("{\"status\":\"success\",\"code\":0,\"result\":[{\"title\":\"A\"},{\"title\":\"B\"}]}"));
        // Loading is shown first and hidden last, around the parsed status and the first two
        // titles.
        assertEquals("[show, success A B, hide]", calls.toString());
        assertEquals("GET http://www.yidianzixun.com/api/q/?path=channel%7Cnews-list-for-channel&channel_id=u241&fields=up&cstart=0&cend=10 HTTP/1.1",
                server.takeRequest().getRequestLine());
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        load(new MockResponse().setResponseCode(500));
        // A 500 answer reaches onError with the failure's message, and hideLoading still follows.
        assertEquals("[show, HTTP 500 Server Error, hide]", calls.toString());
    }
}
