/*
 * Holds the RSS feed address strings the app reads articles from, one static constant per news
 * section plus the home feed; the class carries only constants and its private constructor keeps
 * it from being instantiated.
 */
package com.belvivia.yementoday.shared;

public class Constants {



    public static final String HOME_LINK_AR = "http://www.yemeress.com/rss";
    public static final String SPORT_LINK_AR = "http://www.yemeress.com/sports/rss";
    public static final String SOCIETE_LINK_AR = "http://www.yemeress.com/society/rss";
    public static final String ECONOMIE_LINK_AR = "http://www.yemeress.com/economics/rss";
    public static final String CULTURE_LINK_AR = "http://www.yemeress.com/culture/rss";
    public static final String INTERNATIONAL_LINK_AR = "http://www.yemeress.com/international/rss";
    public static final String POLITIQUE_LINK_AR = "http://www.yemeress.com/politics/rss";

    // Blocks instantiation
    private Constants() {
    }

}
