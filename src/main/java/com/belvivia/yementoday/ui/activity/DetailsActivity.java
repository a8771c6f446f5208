/*
 * Shows one article that another screen saved as JSON in shared preferences. onCreate finds the
 * views, warns when offline, sets up the toolbar, then calls loadArticle, which fills the title,
 * description and image and records the title and link. The two floating buttons use that recorded
 * state: one opens the link in a viewer app and one shares title and link as plain text, and both
 * log an analytics event first. A banner ad is built in code during onCreate and then paused,
 * resumed and destroyed with the activity lifecycle, while every resume also reports a screen
 * view.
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
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

public class DetailsActivity extends ActionBarActivity {


    private CoordinatorLayout mCordinatorLayout;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private ImageView mImageView;

    private SharedPreferences mSharedPreferences;
    private Gson mGson;

    /**
     * Set only by loadArticle and read later by the share and more-info buttons; both stay null
     * when no article was saved.
     */
    private String mTitleArticle;
    private String mLinkArticle;
    private TextView source_view;
    private FloatingActionButton mFabShare;
    private FloatingActionButton mFabMoreInfo;
    private AppBarLayout mMainAppBar;

    /**
     * Application context that loadArticle hands to Picasso for the image request.
     */
    Context context;
    private static final String TAG = "DetailsActivity";
    private Tracker mTracker;

    LinearLayout mAddLinearLayout;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        context = getApplicationContext();

        // The cast throws if the running application is not an ArticleApplication; it supplies the
        // analytics tracker that the buttons and onResume all send through.
        ArticleApplication application = (ArticleApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //ad
        mAddLinearLayout = (LinearLayout) findViewById(R.id.add_linear_layout);

        //lifting the views
        mCordinatorLayout = (CoordinatorLayout) findViewById(R.id.cordinator_layout);
        mTitleTextView = (TextView) findViewById(R.id.title_article_details);
        mImageView = (ImageView) findViewById(R.id.image_article);
        mDescriptionTextView = (TextView) findViewById(R.id.description_article_details);
        mFabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        mFabMoreInfo = (FloatingActionButton) findViewById(R.id.fab_more);
        mMainAppBar = (AppBarLayout) findViewById(R.id.main_appbar);
        mFabMoreInfo.setImageResource(android.R.drawable.ic_menu_info_details);
        // setting appbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        //checking if there is no network
        if (Network.getState() == Globals.NETWORK_STATE_VALUE.DISCONNECTED) {
            // The coordinator layout is looked up above because the Snackbar uses it as its
            // anchor; running this check before that lookup would hand Snackbar.make a null view.
            showMessageError(getResources().getString(R.string.global_noConnection));
        }

        //Setting the Action Bar
        if (toolbar != null) {
            // The toolbar becomes the support action bar only when the layout provides one; its
            // title is hidden and its navigation icon just calls onBackPressed.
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


        // The listeners read mTitleArticle and mLinkArticle only when clicked, so they see
        // whatever loadArticle has just stored.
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
        // SMART_BANNER lets the ad size follow the screen width; the ad view is wrapped in a
        // bottom-gravity LinearLayout and appended to the ad container from the layout.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts before the view is attached below; onResume, onPause and onDestroy later
        // drive this same instance.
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
        // The file and key names must match the ones used by the code that saves the selected
        // article.
        mSharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        // A missing key yields null, which skips the text setup and falls through to hiding the
        // app bar instead of throwing.
        mGson = new Gson();
        String json = mSharedPreferences.getString("selectedArticle", null);
        Article article = null;
        if (json != null) {
            // The anonymous TypeToken subclass captures Article as the target type handed to Gson.
            Type type = new TypeToken<Article>() {
            }.getType();
            article = mGson.fromJson(json, type);
            mTitleArticle = article.getTitle();
            mTitleTextView.setText(mTitleArticle);
            mDescriptionTextView.setText(article.getDescription());
            mLinkArticle = article.getLink();

        }
        //load the image using picasso
        if (article != null && article.getImage() != null) {

            // Picasso fetches the image and sets it on the view; exceptions from this call are
            // caught so the text stays on screen, and when there is no article or no image the
            // else branch hides the app bar.
            try {
                Picasso.with(context).load(article.getImage()).into(mImageView);

            } catch (Exception e) {
                e.toString();
            }
        } else {
            // GONE also removes the app bar's space from the layout, unlike INVISIBLE.
            mMainAppBar.setVisibility(View.GONE);
        }
    }


    private void goToUrl(String url) {
        // The event is sent before the intent, so the click is counted even if no app can open the
        // link.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("button_press")
                .setLabel("DetailsActivity goMoreInfo")
                .build());
        Intent i = new Intent(Intent.ACTION_VIEW);
        // url is the article link stored by loadArticle; the system chooses an app that can view
        // it.
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Share the article title and the link
     */
    public void send_mail() {

        // Logs the click, then builds an ACTION_SEND plain-text intent carrying a fixed subject
        // and the title and link.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("button_press")
                .setLabel("DetailsActivity send_mail")
                .build());

        Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Sujet du mail");

        // With title X and link Y the body is "Titre: X", a blank line, then "Lien: Y"; if no
        // article was loaded, string concatenation writes both as the word null.
        sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Titre: " + mTitleArticle + "\n\nLien: " + mLinkArticle);

        sendMailIntent.setType("text/plain");

        // createChooser shows the app picker on each click rather than reusing a default sharing
        // app.
        startActivity(Intent.createChooser(sendMailIntent,
                "Partager cet article"));

    }


    /*
    * Show Snackbar
    * */
    public void showMessageError(String message) {
        // Anchored on the coordinator layout and shown for LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(mCordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is created in onCreate, which runs before onResume, so it is non-null here.
        adView.resume();
        Log.i(TAG, "Setting screen name: " + TAG);
        // The screen name is set before the hit is built so that the screen view sent on each
        // resume carries it.
        mTracker.setScreenName("ScreenName: " + TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        // The ad is paused before the superclass call, and onDestroy likewise destroys it before
        // super, the reverse of the order in onResume.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
