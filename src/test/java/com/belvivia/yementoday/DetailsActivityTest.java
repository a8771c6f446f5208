/*
 * Robolectric tests of the full and light article-detail screens. Each test saves an Article as
 * JSON under selectedArticle in the PREFS preferences, builds the screen and checks what it shows.
 * checkScreen then checks the intents that the share and more-info buttons start and that the up
 * arrow finishes the screen. Images are served as files from FeedTest's folder, and the offline
 * case clears the active network before the screen opens.
 */
package com.belvivia.yementoday;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.ui.activity.DetailsActivity;
import com.belvivia.yementoday.ui.activity.DetailsLightActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends FeedTest {

    /**
     * The same link must come back in the share text and in the view intent's data.
     */
    private static final String LINK = "http://www.yemeress.com/news/7";

    /** Stores the article as a tap on its card does, then opens the screen. */
    private static Activity open(Class<? extends Activity> screen, String image) {
        Article article = new Article();
        article.setTitle("Sanaa");
        article.setDescription("Le marché rouvre.");
        article.setLink(LINK);
        // With null, the article keeps no enclosure, which is the case where the full screen hides
        // its app bar.
        if (image != null) {
            article.setImage(image);
        }
        // Written before the activity is built, so the value is in place when setup runs the
        // screen's lifecycle.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0).edit()
                .putString("selectedArticle", new Gson().toJson(article)).apply();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen shows the article; share, more info and the up arrow do their work. */
    private static void checkScreen(Activity activity) {
        assertEquals("Sanaa", ((TextView) activity.findViewById(R.id.title_article_details)).getText().toString());
        assertEquals("Le marché rouvre.",
                ((TextView) activity.findViewById(R.id.description_article_details)).getText().toString());

        activity.findViewById(R.id.fab_share).performClick();
        // Robolectric hands out the started intents in order, so this is the one the share click
        // started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Titre: Sanaa\n\nLien: " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.fab_more).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(LINK), view.getData());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The up arrow has no id of its own, so it is found as an ImageButton child of the
        // toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsShowTheArticleWithItsImage() throws Exception {
        String image = "http://images.yemeress.com/a.png";
        // feedFile maps the url to host plus path under the served folder, so the image request
        // for this url reads the 4×3 PNG written next.
        feedFile(image).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", feedFile(image));
        Activity activity = open(DetailsActivity.class, image);
        ImageView imageView = (ImageView) activity.findViewById(R.id.image_article);
        // The image arrives asynchronously, so the main looper is run for up to 100 rounds of 50
        // ms until a drawable is set.
        for (int tries = 0; tries < 100 && imageView.getDrawable() == null; tries++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        // An intrinsic width of 4 matches the 4×3 PNG written above.
        assertEquals(4, imageView.getDrawable().getIntrinsicWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_appbar).getVisibility());
        checkScreen(activity);
    }

    @Test
    public void detailsWithoutImageHideTheAppBar() {
        // A null image means no enclosure, the case in which the app bar is hidden.
        Activity activity = open(DetailsActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(R.id.main_appbar).getVisibility());
    }

    @Test
    public void lightDetailsShowTheArticle() {
        checkScreen(open(DetailsLightActivity.class, null));
    }

    @Test
    public void detailsWithoutNetworkShowTheSnackbar() {
        // Clears the active network, so Network, initialized in FeedTest's setup, reports
        // DISCONNECTED when the screen opens.
        goOffline();
        Activity activity = open(DetailsActivity.class, null);
        // Lets the main looper run what the screen posted, so the Snackbar's text is in the view
        // tree.
        AppStart.idle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.global_noConnection)));
    }
}
