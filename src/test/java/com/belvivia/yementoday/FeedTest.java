package com.belvivia.yementoday;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivia.yementoday.shared.Network;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import feedserver.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the feeds that a test writes through the feed-server stand-in, and helps it drive the
 * screens.
 */
public abstract class FeedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FeedServer server;

    @Before
    public void startFeedServer() throws Exception {
        server = FeedServer.start(folder.getRoot());
        // The design library keeps the last test's Snackbar as the current one; a new one would
        // wait for it, and may be collected while it waits.
        Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // MainActivity does this before any other screen opens.
        Network.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopFeedServer() {
        server.stop();
    }

    /** Serves an RSS feed of these items at url, written in the given charset. */
    protected void serve(String url, String charset, String... items) throws IOException {
        File file = feedFile(url);
        file.getParentFile().mkdirs();
        String xml = "<?xml version=\"1.0\" encoding=\"" + charset + "\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Feed</title>" + String.join("", items) + "</channel></rss>";
        Files.write(file.toPath(), xml.getBytes(charset));
    }

    protected File feedFile(String url) throws IOException {
        URL address = new URL(url);
        return new File(folder.getRoot(), address.getHost() + address.getPath());
    }

    /** An RSS item published minutesAgo minutes ago; enclosure may be null. */
    protected static String item(String title, long minutesAgo, String description, String enclosure) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        return "<item><title>" + title + "</title><link>http://www.yemeress.com/news/" + title + "</link>"
                + "<description><![CDATA[" + description + "]]></description>"
                + "<pubDate>" + format.format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)) + "</pubDate>"
                + (enclosure == null ? "" : "<enclosure url=\"" + enclosure + "\" type=\"image/jpeg\"/>")
                + "</item>";
    }

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Whether a TextView under root shows this text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the analytics stand-in logged a hit holding this text. */
    protected static boolean hitSent(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap at (x, y) of the list. */
    protected static void tap(RecyclerView list, float x, float y) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle();
    }

    /** A tap in the middle of the row at this adapter position. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }
}
