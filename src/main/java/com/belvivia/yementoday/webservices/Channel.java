/*
 * Maps an RSS channel element with Simple XML, ignoring unmapped children and collecting its
 * repeated child entries into a list of articles.
 */
package com.belvivia.yementoday.webservices;

import com.belvivia.yementoday.data.dto.Article;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
public class Channel {

    @ElementList(inline = true)
    private List<Article> mArticles;

    public List<Article> getFeedItems() {
        return mArticles;
    }
}
