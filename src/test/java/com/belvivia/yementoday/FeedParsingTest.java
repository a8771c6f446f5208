/*
 * Robolectric tests of feed reading. Direct AndroidSaxFeedParser calls check field mapping, the
 * choice of image and the passed time. RetrofitService's ParsingXML and ParsingXMLWeb_ISO are
 * checked on charset handling and on a malformed url. Feeds are written with FeedTest.serve, so a
 * url can be reached only after it has been served.
 */
package com.belvivia.yementoday;

import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.webservices.RetrofitService;
import com.belvivia.yementoday.webservices.SaxFeedParser.AndroidSaxFeedParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest extends FeedTest {

    private static final String FEED = "http://www.yemeress.com/rss";

    @Test
    public void itemsTakeTheirImageFromTheEnclosureElseTheDescription() throws Exception {
        // The three items cover the image rules in turn: an enclosure wins over a description img,
        // a description img is used when there is no enclosure, and neither gives "".
        serve(FEED, "UTF-8",
                item("Enclosure", 30, "<img src=\"http://other/x.jpg\">", "http://images.y/e.jpg"),
                item("Description", 90, "<p><img src=\"http://images.y/d.jpg\"/></p>", null),
                item("Rien", 2000, "Texte", null));
        List<Article> articles = new AndroidSaxFeedParser(FEED).parse();
        assertEquals(3, articles.size());
        Article first = articles.get(0);
        assertEquals("Enclosure", first.getTitle());
        assertEquals("http://www.yemeress.com/news/Enclosure", first.getLink());
        assertEquals("<img src=\"http://other/x.jpg\">", first.getDescription());
        assertNotNull(first.getPubDate());
        // The item was dated 30 minutes before now and the division keeps whole minutes, so the
        // few milliseconds the test takes still give 30.
        assertEquals(Long.valueOf(30), first.getPassedTime());
        assertEquals("http://images.y/e.jpg", first.getImage());
        // The img src inside "<p>…</p>" is found by the pattern, giving d.jpg.
        assertEquals("http://images.y/d.jpg", articles.get(1).getImage());
        // "Texte" holds no img, so the end listener stores "".
        assertEquals("", articles.get(2).getImage());
        assertEquals(Long.valueOf(2000), articles.get(2).getPassedTime());
    }

    /**
     * Nothing was served at FEED, so opening the stream throws before any parsing.
     */
    @Test(expected = FileNotFoundException.class)
    public void anUnservedFeedFails() throws Exception {
        new AndroidSaxFeedParser(FEED).parse();
    }

    @Test
    public void parsingXmlReadsAUtf8Feed() throws Exception {
        // An Arabic title checks that UTF-8 bytes survive the round trip.
        serve(FEED, "UTF-8", item("صنعاء", 10, "اليمن", null));
        List<Article> articles = Robolectric.buildService(RetrofitService.class).get().ParsingXML(FEED);
        assertEquals(1, articles.size());
        assertEquals("صنعاء", articles.get(0).getTitle());
    }

    @Test
    public void parsingXmlWebIsoReadsALatin1Feed() throws Exception {
        // The file is written in Latin-1, and decoding it as ISO-8859-1 must keep the accented
        // letters.
        serve(FEED, "ISO-8859-1", item("Élections à Taïz", 10, "Résultats", null));
        List<Article> articles = Robolectric.buildService(RetrofitService.class).get().ParsingXMLWeb_ISO(FEED);
        assertEquals(1, articles.size());
        assertEquals("Élections à Taïz", articles.get(0).getTitle());
        assertEquals("Résultats", articles.get(0).getDescription());
    }

    @Test
    public void aBadUrlGivesAnEmptyList() {
        // "pas une adresse" has no scheme, and ParsingXML answers with an empty list rather than
        // an exception.
        assertTrue(Robolectric.buildService(RetrofitService.class).get().ParsingXML("pas une adresse").isEmpty());
    }
}
