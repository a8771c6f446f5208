package com.belvivia.yementoday;

import android.app.Application;
import android.content.Intent;

import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.webservices.RetrofitService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: it holds the shared analytics Tracker and the article helpers used by the
 * lists, the parser and the background service.
 */
public class ArticleApplication extends Application {

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, RetrofitService.class));
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}, made on the first call.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
        return mTracker;
    }

    /**
     * Minutes from an RSS (RFC 822) pubDate to now, such as "Thu, 17 Dec 2026 20:00:00 +0000".
     * A date that can't be read gives 0.
     */
    public static long getPassedTime(String pubDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            return (System.currentTimeMillis() - format.parse(pubDate.trim()).getTime()) / 60000L;
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * The url when it points at an image over http, else "".
     */
    public static String performtUrlImage(String url) {
        if (url == null || !url.trim().startsWith("http")) {
            return "";
        }
        return url.trim();
    }

    /**
     * The src of the first img in an item's description, or null when there is none.
     */
    public static String extractUrlImage(String description) {
        if (description == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(description);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String extractUrlImageTunivision(String description) {
        return extractUrlImage(description);
    }

    /**
     * A new list of the articles, newest (smallest passed time) first; those with no passed time
     * go last.
     */
    public static List<Article> order(List<Article> articles) {
        List<Article> ordered = new ArrayList<>(articles);
        Collections.sort(ordered, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                long timeA = a.getPassedTime() == null ? Long.MAX_VALUE : a.getPassedTime();
                long timeB = b.getPassedTime() == null ? Long.MAX_VALUE : b.getPassedTime();
                return Long.compare(timeA, timeB);
            }
        });
        return ordered;
    }
}
