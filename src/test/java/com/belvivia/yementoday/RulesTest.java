/*
 * Robolectric tests of the display and feed rules in MyViewHolder and ArticleApplication. They
 * cover turning minutes passed into days, hours or minutes, and choosing from an image URL whether
 * a card shows its image or its description. They also cover counting minutes since an RSS pub
 * date, cleaning and extracting image URLs, and ordering articles newest first.
 */
package com.belvivia.yementoday;

import android.view.LayoutInflater;
import android.view.View;

import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.ui.adapters.MyViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The card is inflated without a parent, so its views can be checked outside any list.
     */
    private static MyViewHolder holder() {
        return new MyViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.list_item_card, null));
    }

    @Test
    public void passedTimeIsShownInDaysHoursOrMinutes() {
        MyViewHolder holder = holder();
        // 60 still shows as minutes and 1440 still shows as hours. Larger values are divided down
        // with the remainder dropped: 90/60 = 1 hour and 3000/1440 = 2 days.
        assertEquals("2j", holder.passedTimeConverter(3000L));
        assertEquals("24heures", holder.passedTimeConverter(1440L));
        assertEquals("1heures", holder.passedTimeConverter(90L));
        assertEquals("60minutes", holder.passedTimeConverter(60L));
        assertEquals("", holder.passedTimeConverter(null));
    }

    @Test
    public void onlyImagesHostUrlsShowAnImage() {
        MyViewHolder holder = holder();
        View image = holder.itemView.findViewById(R.id.image_article);
        View description = holder.itemView.findViewById(R.id.description_article);
        assertTrue(holder.TestUrlImage("http://images.yemeress.com/a.jpg"));
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, description.getVisibility());
        // A URL that only has /images/ in its path does not count, and each call sets both views
        // again, so an earlier true does not linger.
        assertFalse(holder.TestUrlImage("http://www.yemeress.com/images/a.jpg"));
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, description.getVisibility());
        assertFalse(holder.TestUrlImage(null));
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void passedTimeCountsMinutesFromThePubDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        // The format keeps no milliseconds, so the parsed date can come out up to 999 ms later.
        // The extra 5 s keeps the gap between 120:04 and 120:05, which still floors to 120
        // minutes.
        String twoHoursAgo = format.format(new Date(System.currentTimeMillis() - 120 * 60000L - 5000L));
        assertEquals(120L, ArticleApplication.getPassedTime(twoHoursAgo));
        // Text that does not parse as such a date, and null, both give 0.
        assertEquals(0L, ArticleApplication.getPassedTime("hier"));
        assertEquals(0L, ArticleApplication.getPassedTime(null));
    }

    @Test
    public void imageUrlsAreKeptOnlyWhenUsable() {
        assertEquals("http://images.a/b.jpg", ArticleApplication.performtUrlImage("http://images.a/b.jpg"));
        assertEquals("", ArticleApplication.performtUrlImage(null));
        assertEquals("", ArticleApplication.performtUrlImage(""));
        // The first img tag wins, matched in either case and with single quotes. With no tag or a
        // null input the answer is null, whereas performtUrlImage gives an empty string for null.
        assertEquals("http://x/1.jpg",
                ArticleApplication.extractUrlImage("<p>a</p><IMG alt='' src='http://x/1.jpg'><img src=\"http://x/2.jpg\">"));
        assertNull(ArticleApplication.extractUrlImage("texte sans image"));
        assertNull(ArticleApplication.extractUrlImage(null));
    }

    @Test
    public void orderPutsTheNewestFirst() {
        Article old = article(300L);
        Article recent = article(5L);
        Article undated = article(null);
        List<Article> given = Arrays.asList(old, undated, recent);
        // A smaller passed time means newer, so 5 comes before 300, and the undated article goes
        // last. The second assertion shows the input list is left unchanged, so order returns a
        // separate list.
        assertEquals(Arrays.asList(recent, old, undated), ArticleApplication.order(given));
        assertEquals(Arrays.asList(old, undated, recent), given);
    }

    private static Article article(Long passedTime) {
        Article article = new Article();
        article.setPassedTime(passedTime);
        return article;
    }
}
