/*
 * Robolectric tests that launch MainActivity on a fixed-size screen and check what it shows and
 * does: the seven titled tabs, the toolbar and banner, the offline snackbar, each tab's feed rows,
 * the refresh button, taps on cards and the ad lifecycle. Feeds are set up with serve and item,
 * inherited from FeedTest. Most tests launch through AppStart and wait for the lists before
 * asserting, so the rows checked are the ones loaded from the served feeds. The last test swaps
 * both ad classes for shadows that record their calls in static lists.
 */
package com.belvivia.yementoday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.shared.Constants;
import com.belvivia.yementoday.ui.activity.DetailsActivity;
import com.belvivia.yementoday.ui.activity.DetailsLightActivity;
import com.belvivia.yementoday.ui.activity.MainActivity;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp")
public class MainActivityTest extends FeedTest {

    private static final String IMAGE = "http://images.yemeress.com/a.jpg";

    @Test
    public void startShowsSevenTitledTabsUnderTheToolbar() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch();
        MaterialViewPager pager = (MaterialViewPager) activity.findViewById(R.id.materialViewPager);
        ViewPager viewPager = pager.getViewPager();
        // Titles in tab order; the indexes the other tests use (1 for sports, 6 for culture)
        // follow this array.
        int[] titles = {R.string.tunisie, R.string.sports, R.string.international, R.string.politique,
                R.string.economie, R.string.social, R.string.culture};
        assertEquals(titles.length, viewPager.getAdapter().getCount());
        for (int tab = 0; tab < titles.length; tab++) {
            assertEquals(activity.getString(titles[tab]), viewPager.getAdapter().getPageTitle(tab));
        }
        assertNotNull(activity.getSupportActionBar());
        // The banner sits two levels down: the first child of add_linear_layout is a container
        // whose own first child must be the AdView.
        View banner = ((android.view.ViewGroup) activity.findViewById(R.id.add_linear_layout)).getChildAt(0);
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdView);
        assertTrue(hitSent("ScreenName: MainActivity"));
        // Without goOffline, the no-connection text must not appear anywhere in the window.
        assertFalse(shows(activity.getWindow().getDecorView(), activity.getString(R.string.global_noConnection)));
    }

    @Test
    public void startWithoutNetworkShowsTheSnackbar() throws Exception {
        goOffline();
        MainActivity activity = (MainActivity) AppStart.launch();
        AppStart.idle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.global_noConnection)));
    }

    @Test
    public void homeTabListsTheFeedWithPassedTimes() throws Exception {
        serve(Constants.HOME_LINK_AR, "UTF-8",
                item("Sanaa", 150, "Marché", IMAGE),
                item("Aden", 3000, "Port", null));
        MainActivity activity = (MainActivity) AppStart.launch();
        AppStart.waitForLists(activity);
        RecyclerView list = AppStart.list(activity, 0);
        assertEquals(Arrays.asList("Sanaa", "Aden"), AppStart.shownTitles(list));
        // Position 0 is the header row that RecyclerViewMaterialAdapter adds, so the feed's first
        // item is at 1 and its second at 2.
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        // These texts match the converter cases in RulesTest. 150 is above 60 and at most 1440, so
        // it gives 150/60 = 2 hours. 3000 is above 1440, so it gives 3000/1440 = 2 days.
        assertEquals("il y a 2heures", ((TextView) first.findViewById(R.id.time_article)).getText().toString());
        assertEquals("il y a 2j", ((TextView) second.findViewById(R.id.time_article)).getText().toString());
        // The first card has an images-host URL, so it shows its image and hides its description.
        // The second card has no URL, so it hides the image and shows its description.
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_article).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.description_article).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.image_article).getVisibility());
        assertEquals("Port", ((TextView) second.findViewById(R.id.description_article)).getText().toString());
    }

    @Test
    public void sectionTabsListTheirOwnFeeds() throws Exception {
        serve(Constants.SPORT_LINK_AR, "UTF-8", item("Football", 10, "Match", null));
        serve(Constants.CULTURE_LINK_AR, "UTF-8", item("Musique", 20, "Concert", null), item("Livre", 30, "Salon", null));
        MainActivity activity = (MainActivity) AppStart.launch();
        AppStart.waitForLists(activity);
        assertEquals(Collections.singletonList("Football"), AppStart.shownTitles(AppStart.list(activity, 1)));
        assertEquals(Arrays.asList("Musique", "Livre"), AppStart.shownTitles(AppStart.list(activity, 6)));
        // Tabs with no feed served must stay empty rather than show another tab's items.
        for (int tab : new int[]{0, 2, 3, 4, 5}) {
            assertEquals(Collections.emptyList(), AppStart.shownTitles(AppStart.list(activity, tab)));
        }
    }

    @Test
    public void refreshReloadsTheChangedFeed() throws Exception {
        serve(Constants.HOME_LINK_AR, "UTF-8", item("Ancien", 10, "Avant", null));
        MainActivity activity = (MainActivity) AppStart.launch();
        AppStart.waitForLists(activity);
        // The new feed is served only after the first load, so seeing Nouveau proves that the
        // click fetched again.
        serve(Constants.HOME_LINK_AR, "UTF-8", item("Nouveau", 1, "Après", null), item("Ancien", 10, "Avant", null));
        RecyclerView.Adapter before = AppStart.list(activity, 0).getAdapter();
        View home = (View) AppStart.list(activity, 0).getParent();
        home.findViewById(R.id.fab_refresh).performClick();
        // The progress bar must be visible right after the click, before the new feed arrives.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(hitSent("RecyclerViewFragment1FabRefresh"));
        // Waits up to 100 × 50 ms = 5 s for list 0 to get a different adapter, calling
        // AppStart.idle on each pass. The test expects the reload to install a new adapter, not
        // update the old one.
        for (int tries = 0; tries < 100 && AppStart.list(activity, 0).getAdapter() == before; tries++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        AppStart.waitForLists(activity);
        assertEquals(Arrays.asList("Nouveau", "Ancien"), AppStart.shownTitles(AppStart.list(activity, 0)));
        assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void tappingACardStoresItAndOpensItsDetails() throws Exception {
        serve(Constants.HOME_LINK_AR, "UTF-8", item("Image", 10, "Avec", IMAGE), item("Texte", 20, "Sans", null));
        MainActivity activity = (MainActivity) AppStart.launch();
        AppStart.waitForLists(activity);
        RecyclerView list = AppStart.list(activity, 0);

        // Row 1 has an image URL and must open DetailsActivity; row 2 has none and must open
        // DetailsLightActivity. Each tap also stores the card, which stored reads back.
        tapRow(list, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Image", stored(activity).getTitle());
        assertEquals(IMAGE, stored(activity).getImage());

        tapRow(list, 2);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsLightActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Texte", stored(activity).getTitle());

        // Tapping the header row, then the empty space 20 px below the last card, must start
        // nothing. The assertNull covers both taps, since an intent from either would still be
        // queued, and the stored article must stay Texte.
        tapRow(list, 0);
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        tap(list, last.getLeft() + 10, last.getBottom() + 20);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Texte", stored(activity).getTitle());
    }

    /** A loaded interstitial that notes, at each show, whether its activity was destroyed. */
    @Implements(InterstitialAd.class)
    public static class LoadedInterstitial {
        /**
         * One entry per show call: true if the activity had already been destroyed at that moment.
         */
        static final List<Boolean> shownDestroyed = new ArrayList<>();
        private Activity activity;

        @Implementation
        protected void __constructor__(Context context) {
            // The context is kept as an Activity, so a context that is not an Activity makes this
            // cast throw ClassCastException.
            activity = (Activity) context;
        }

        @Implementation
        protected boolean isLoaded() {
            // Reports loaded, unlike the InterstitialAd stub, which returns false, so the app's
            // call to show is reached.
            return true;
        }

        @Implementation
        protected void show() {
            shownDestroyed.add(activity.isDestroyed());
        }
    }

    /** A banner that notes the calls that pause, resume and destroy it. */
    @Implements(AdView.class)
    public static class NotedBanner extends ShadowViewGroup {
        /**
         * Call names in order, shared by every AdView, so the banners of the old and the recreated
         * activity write to one list.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void pause() {
            calls.add("pause");
        }

        @Implementation
        protected void resume() {
            calls.add("resume");
        }

        @Implementation
        protected void destroy() {
            calls.add("destroy");
        }
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the ads package is listed for
     * these two shadows to take effect.
     */
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = {LoadedInterstitial.class, NotedBanner.class})
    public void adsFollowTheScreenAndTheInterstitialShowsOnBackOnly() {
        // The lists are static and outlive a single test, so they are emptied first.
        LoadedInterstitial.shownDestroyed.clear();
        NotedBanner.calls.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        controller.recreate(); // a rotation
        // setup ends in onResume and gives "resume". pause then resume adds "pause", "resume".
        // recreate pauses and destroys the old activity, then resumes the new one, adding "pause",
        // "destroy", "resume".
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "destroy", "resume"), NotedBanner.calls);
        assertEquals(Collections.emptyList(), LoadedInterstitial.shownDestroyed);
        controller.get().onBackPressed();
        // Back must show the interstitial exactly once, while the activity is still alive, and
        // then finish the activity.
        assertEquals(Collections.singletonList(false), LoadedInterstitial.shownDestroyed);
        assertTrue(controller.get().isFinishing());
    }

    private static Article stored(MainActivity activity) {
        // Gson returns null for a null string, so if nothing was stored the caller's getTitle
        // throws.
        String json = activity.getSharedPreferences("PREFS", 0).getString("selectedArticle", null);
        return new Gson().fromJson(json, Article.class);
    }
}
