/*
 * Shows the article saved as JSON in shared preferences, text only. onCreate finds the title and
 * description views, warns with a Snackbar when offline, sets up the toolbar and calls
 * loadArticle, which fills the text and records title and link. Two floating buttons reuse those
 * fields: one opens the link in a viewer app and one shares title and link as plain text, each
 * first logging an analytics event. A banner ad built in code follows the activity lifecycle, and
 * each resume reports a screen view; unlike DetailsActivity there is no image and the app bar is
 * never hidden.
 */
package com.belvivia.yementoday.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvivia.yementoday.ArticleApplication;
import com.belvivia.yementoday.R;
import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.shared.Globals;
import com.belvivia.yementoday.shared.Network;

import java.lang.reflect.Type;

public class DetailsLightActivity extends ActionBarActivity {


    Context context;
    private static final String TAG = "DetailsLightActivity";
    private CoordinatorLayout mCordinatorLayout;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private SharedPreferences mSharedPreferences;
    private Gson mGson;
    /**
     * Filled only by loadArticle; both stay null if no article was saved, and send_mail then
     * prints them as null.
     */
    private String mTitleArticle;
    private String mLinkArticle;
    private TextView source_view;
    private FloatingActionButton mFabShare;
    private FloatingActionButton mFabMoreInfo;

    private AppBarLayout mMainAppBar;
    private Tracker mTracker;

    LinearLayout mAddLinearLayout;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_light);


        context = getApplicationContext();

        // The cast throws unless the application object is an ArticleApplication, which provides
        // the tracker used by the buttons and onResume.
        ArticleApplication application = (ArticleApplication) getApplication();
        mTracker = application.getDefaultTracker();


        //ad
        mAddLinearLayout = (LinearLayout) findViewById(R.id.add_linear_layout);

        //lifting the views
        mCordinatorLayout = (CoordinatorLayout) findViewById(R.id.cordinator_layout);
        mTitleTextView = (TextView) findViewById(R.id.title_article_details);
        mDescriptionTextView = (TextView) findViewById(R.id.description_article_details);
        mFabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        mFabMoreInfo = (FloatingActionButton) findViewById(R.id.fab_more);
        mMainAppBar = (AppBarLayout) findViewById(R.id.main_appbar);
        mFabMoreInfo.setImageResource(android.R.drawable.ic_menu_info_details);
        // setting appbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        //checking if there is no network
        if (Network.getState() == Globals.NETWORK_STATE_VALUE.DISCONNECTED) {
            // Relies on mCordinatorLayout having been found above, since the Snackbar is anchored
            // on it.
            showMessageError(getResources().getString(R.string.global_noConnection));
        }

        //Setting the Action Bar
        if (toolbar != null) {
            // Configured only when the layout contains a toolbar; the title is hidden and the
            // navigation icon calls onBackPressed.
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        //loading the article
        loadArticle();


        // Both listeners read the article fields at click time, after loadArticle above has set
        // them.
        mFabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_mail();
            }
        });

        mFabMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToUrl(mLinkArticle);
            }
        });


        // Create the AdView and load a request.
        adView = new AdView(this);
        // The smart banner adapts to screen width and is wrapped in a bottom-gravity LinearLayout
        // inside the ad container.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        // The request starts before the view is attached; the lifecycle callbacks below pause,
        // resume and destroy this instance.
        adView.loadAd(adRequest);
        LinearLayout linearAd = new LinearLayout (this);
        linearAd.setGravity(Gravity.BOTTOM);
        linearAd.addView(adView);
        mAddLinearLayout.addView(linearAd);


    }

    /*
    * Loading the article using Gson from Shared preference
    *
    * */
    private void loadArticle() {
        mSharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Reads the same preferences file and key as DetailsActivity; a missing key returns null
        // and leaves the text views and article fields untouched.
        mGson = new Gson();
        String json = mSharedPreferences.getString("selectedArticle", null);
        if (json != null) {
            // The TypeToken subclass tells Gson to build an Article from the stored JSON.
            Type type = new TypeToken<Article>() {
            }.getType();
            Article article = mGson.fromJson(json, type);
            // Only title, description and link are used; this screen has no image view to fill.
            mTitleArticle = article.getTitle();
            mTitleTextView.setText(mTitleArticle);
            mDescriptionTextView.setText(article.getDescription());
            mLinkArticle = article.getLink();

        }

    }


    private void goToUrl(String url) {
        // Logged before the intent starts, so a click counts even when no app handles the link.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("button_press")
                .setLabel("DetailsLightActivity goMoreInfo")
                .build());
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the link stored by loadArticle with whatever app the system finds for it.
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Share the article title and the link
     */
    public void send_mail() {
        // Logs the share click, then sends a plain-text ACTION_SEND intent with a fixed subject.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("button_press")
                .setLabel("DetailsLightActivity send_mail")
                .build());

        Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);

        sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Sujet du mail");

        // For title X and link Y the text is "Titre: X", an empty line, then "Lien: Y".
        sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Titre: " + mTitleArticle + "\n\nLien: " + mLinkArticle);

        sendMailIntent.setType("text/plain");

        // The chooser lets the user pick the sharing app each time.
        startActivity(Intent.createChooser(sendMailIntent,
                "Partager cet article"));

    }


    /*
* Show Snackbar
* */
    public void showMessageError(String message) {
        // Shown on the coordinator layout for LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(mCordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Safe to call because onCreate always built adView before any resume.
        adView.resume();
        Log.i(TAG, "Setting screen name: " + TAG);
        // Setting the screen name before building the hit makes each resume's screen view carry
        // it.
        mTracker.setScreenName("ScreenName: " + TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        // Pausing the ad before super, and destroying it before super in onDestroy, mirrors the
        // order used in onResume.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
