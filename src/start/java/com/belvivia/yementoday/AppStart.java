package com.belvivia.yementoday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvivia.yementoday.ui.activity.MainActivity;
import com.github.florent37.materialviewpager.MaterialViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not part of the test run): serves the feeds of the folder named by the
 * property "feeds" (stubs/feeds by default), opens the launcher activity that the manifest names,
 * waits for the lists, prints each tab's title and the titles its list shows, and writes
 * target/main-screen.png. Its helpers also serve the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer server = FeedServer.start(new File(System.getProperty("feeds", "stubs/feeds")));
        try {
            MainActivity activity = (MainActivity) launch();
            ViewPager pager = ((MaterialViewPager) activity.findViewById(R.id.materialViewPager)).getViewPager();
            waitForLists(activity);
            for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                System.out.println("[" + pager.getAdapter().getPageTitle(tab) + "]");
                for (String title : shownTitles(list(activity, tab))) {
                    System.out.println("  " + title);
                }
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Starts the activity that the manifest names as the launcher, and shows it. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The RecyclerView of a tab of the main screen. */
    public static RecyclerView list(MainActivity activity, int tab) {
        ViewPager pager = ((MaterialViewPager) activity.findViewById(R.id.materialViewPager)).getViewPager();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Runs the main looper until every tab's list has its adapter and is laid out. */
    public static void waitForLists(MainActivity activity) throws InterruptedException {
        for (int tries = 0; tries < 300; tries++) {
            idle();
            boolean loaded = true;
            for (int tab = 0; tab < 7; tab++) {
                RecyclerView list = list(activity, tab);
                loaded &= list.getAdapter() != null && !list.isLayoutRequested();
            }
            if (loaded) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the lists did not load");
    }

    /** Lets the main looper run what is due within the next 100 ms. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The titles of the cards that a list shows, in order. */
    public static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                titles.add(((TextView) holder.itemView.findViewById(R.id.title_article)).getText().toString());
            }
        }
        return titles;
    }
}
