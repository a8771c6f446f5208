/*
 * Stand-in for Google Mobile Ads (not served by any registry): it loads and shows nothing.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
