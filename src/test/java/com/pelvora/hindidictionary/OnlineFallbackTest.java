/*
 * Drives MainActivity under Robolectric, with a fresh GlosbeStandIn started on a free port before
 * the activity is built and stopped after each test. lookUp clicks search, hands the word back as
 * the search screen's result, and waits for the HTML loaded into the ResultsFragment's online
 * WebView, which each test then checks.
 */
package com.pelvora.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.pelvora.hindidictionary.tabs.ResultsFragment;

import glosbe.GlosbeStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Words that the offline dictionary lacks, looked up online: C.GLOSBE_API_URL reaches the Glosbe
 * stand-in through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFallbackTest {

    private GlosbeStandIn glosbe;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        glosbe = new GlosbeStandIn(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(glosbe.getPort()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        glosbe.stop();
        // Cleared so that later tests in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void wordMissingOfflineShowsTheOnlineTranslation() throws Exception {
        String page = lookUp("mango");
        assertTrue(page, page.contains("आम<br>"));
        assertTrue(page, page.contains("<b>Definition</b><br>a tropical fruit with sweet yellow flesh"));
    }

    @Test
    public void wordUnknownEverywhereCantBeFound() throws Exception {
        assertTrue(lookUp("zqxv").contains("<center><b>Zqxv can't be found</b></center>"));
    }

    @Test
    public void failedRequestShowsEmptyResult() throws Exception {
        // With the server stopped the request can't connect, and the page falls back to
        // R.string.empty_result.
        glosbe.stop();
        assertTrue(lookUp("mango").contains(main.getString(R.string.empty_result)));
    }

    /** Searches the word as the search screen returns it and waits for the online answer */
    private String lookUp(String word) throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.action_search);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                MainActivity.RESULT_OK, new Intent().putExtra("word", word));
        WebView online = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResultsFragment) {
                online = (WebView) fragment.getView().findViewById(R.id.onlineContent);
            }
        }
        ShadowWebView shadow = shadowOf(online);
        // Polls at most 100 times 50 ms, about 5 s, idling the main looper each time so that the
        // posted callback which calls loadData can run; if nothing is ever loaded, reading data
        // below throws NullPointerException.
        for (int i = 0; i < 100 && shadow.getLastLoadData() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getLastLoadData().data;
    }
}
