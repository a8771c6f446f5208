/*
 * Downloads an RSS feed and builds one Article per item with android.sax listeners. The start of
 * an item makes a fresh Article, the listeners on its children fill its fields, and the end of the
 * item picks its image, computes minutes since publication and appends it to the list. parse and
 * parse_ISO_8859 differ only in the charset the stream is decoded with. Each call opens a new
 * connection and returns a new list, and connection or parse errors are thrown to the caller.
 */
package com.belvivia.yementoday.webservices.SaxFeedParser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import com.belvivia.yementoday.ArticleApplication;
import com.belvivia.yementoday.data.dto.Article;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches an RSS feed and reads its items with android.sax.
 */
public class AndroidSaxFeedParser {

    private final URL mFeedUrl;

    public AndroidSaxFeedParser(String feedUrl) throws MalformedURLException {
        mFeedUrl = new URL(feedUrl);
    }

    public ArrayList<Article> parse() throws Exception {
        return parse("UTF-8");
    }

    public ArrayList<Article> parse_ISO_8859() throws Exception {
        return parse("ISO-8859-1");
    }

    private ArrayList<Article> parse(String charset) throws Exception {
        final ArrayList<Article> articles = new ArrayList<>();
        // A one-element array lets the listeners replace the article in progress, since anonymous
        // classes may only capture final locals.
        final Article[] current = new Article[1];
        RootElement root = new RootElement("rss");
        // Only item elements directly under rss/channel are matched.
        Element item = root.getChild("channel").getChild("item");
        item.setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                current[0] = new Article();
            }
        });
        item.setEndElementListener(new EndElementListener() {
            public void end() {
                Article article = current[0];
                // The enclosure's image first, else the first image of the description.
                String image = ArticleApplication.performtUrlImage(article.getImage());
                if (image.equals("")) {
                    image = ArticleApplication.performtUrlImage(
                            ArticleApplication.extractUrlImage(article.getDescription()));
                }
                article.setImage(image);
                // An unreadable or missing pubDate gives 0 minutes.
                article.setPassedTime(ArticleApplication.getPassedTime(article.getPubDate()));
                articles.add(article);
            }
        });
        item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                current[0].setTitle(body);
            }
        });
        item.getChild("link").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                current[0].setLink(body);
            }
        });
        item.getChild("description").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                current[0].setDescription(body);
            }
        });
        item.getChild("pubDate").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                current[0].setPubDate(body);
            }
        });
        item.getChild("enclosure").setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                // The url is read from the attributes at the start of the element; a second
                // enclosure in the same item replaces the first.
                current[0].setImage(attributes.getValue("url"));
            }
        });

        InputStream stream = mFeedUrl.openConnection().getInputStream();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // android.sax matches elements by namespace and local name, and the reader reports
            // those only when namespace-aware.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(root.getContentHandler());
            // A Reader-based InputSource is decoded by the InputStreamReader, so the charset
            // argument, not the XML declaration, decides how the bytes are read.
            reader.parse(new InputSource(new InputStreamReader(stream, charset)));
        } finally {
            // Closed even when parsing throws.
            stream.close();
        }
        return articles;
    }
}
