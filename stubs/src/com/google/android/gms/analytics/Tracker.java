/*
 * Stand-in for Google Analytics (not served by any registry): a tracker that logs each hit under
 * the tag "Tracker" and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit on " + mScreenName + ": " + hit);
    }
}
