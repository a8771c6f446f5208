/*
 * Stand-in for Google Mobile Ads (not served by any registry): it loads and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** Never loaded: the stand-in fetches no ad. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
