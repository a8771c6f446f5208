/*
 * Robolectric tests of RetrofitService. They check that the application starts it, that a start
 * fetches the served feed and stores its articles as a JSON array under arrayArticle in the PREFS
 * preferences, and that the stored array survives a later failed fetch. They also check that
 * destroying the service cancels its Timer while a new instance can still start.
 */
package com.belvivia.yementoday;

import android.content.Intent;
import android.content.SharedPreferences;

import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.webservices.RetrofitService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceTest extends FeedTest {

    private static final String FEED = "http://www.turess.com/fr/international/rss";

    @Test
    public void theAppStartsTheService() {
        // The application is created before the test body runs, so the service start it makes is
        // already queued here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RetrofitService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theTimerTaskStoresTheFeedAndKeepsItWhenAFetchFails() throws Exception {
        serve(FEED, "UTF-8", item("Tunis", 10, "Sommet", null), item("Alger", 20, "Accord", null));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0);
        ServiceController<RetrofitService> service = Robolectric.buildService(RetrofitService.class).create();
        service.startCommand(0, 1);
        // Polls up to 100 × 50 ms = 5 s, because the fetch does not finish on this thread and the
        // write can land at any time.
        for (int tries = 0; tries < 100 && prefs.getString("arrayArticle", null) == null; tries++) {
            Thread.sleep(50);
        }
        String stored = prefs.getString("arrayArticle", null);
        assertNotNull(stored);
        Article[] articles = new Gson().fromJson(stored, Article[].class);
        assertEquals(2, articles.length);
        assertEquals("Tunis", articles[0].getTitle());

        // Deleting the served file makes FeedServer answer 404, so the second start's fetch is
        // expected to fail.
        feedFile(FEED).delete();
        service.startCommand(0, 2);
        // Waits for the first log under the tag RetrofitService, then 200 ms more, so a late
        // overwrite would still be caught by the assertion.
        for (int tries = 0; tries < 100 && ShadowLog.getLogsForTag("RetrofitService").isEmpty(); tries++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(stored, prefs.getString("arrayArticle", null));
    }

    @Test
    public void destroyingTheServiceCancelsItsTimerAndANewStartSchedulesAgain() throws Exception {
        ServiceController<RetrofitService> service = Robolectric.buildService(RetrofitService.class).create();
        service.startCommand(0, 1);
        // The private field timer is read by reflection so it can be tested after destroy.
        Field field = RetrofitService.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(service.get());
        service.destroy();
        try {
            // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so
            // reaching fail means destroy left the timer running.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the destroyed service's timer still takes tasks");
        } catch (IllegalStateException cancelled) {
            // what a cancelled Timer answers
        }
        // A cancelled Timer cannot be reused, so a start on a new service must not throw.
        Robolectric.buildService(RetrofitService.class).create().startCommand(0, 1);
    }
}
