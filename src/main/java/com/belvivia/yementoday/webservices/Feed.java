package com.belvivia.yementoday.webservices;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The rss root of a feed, holding its channel.
 */
@Root(name = "rss", strict = false)
public class Feed {

    @Element(name = "channel")
    private Channel mChannel;

    public Channel getmChannel() {
        return mChannel;
    }
}
