/*
 * Shows the main news screen: a MaterialViewPager with seven category pages, each backed by its
 * own list fragment, plus a bottom banner ad and an interstitial ad. onCreate sets things up in
 * order: the analytics tracker, the interstitial and its reload listener, a network check that
 * shows a snackbar when disconnected, the banner, the toolbar and finally the pager adapter. The
 * adapter swaps the header colour and image whenever the page in front changes. The lifecycle
 * methods forward resume, pause and destroy to the banner and send a screen-view hit on each
 * resume, while a back press shows the interstitial if one is loaded.
 */
package com.belvivia.yementoday.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belvivia.yementoday.ArticleApplication;
import com.belvivia.yementoday.R;
import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.shared.Globals;
import com.belvivia.yementoday.shared.Network;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment1;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment2;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment3;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment4;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment5;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment6;
import com.belvivia.yementoday.ui.fragment.RecyclerViewFragment7;

import java.util.List;

public class MainActivity extends ActionBarActivity {

    private static final String TAG = "MainActivity";
    List<Article> articleList1, articleList2, articleList3, articleList4;

    MaterialViewPager mMaterialViewPager;
    RelativeLayout mActivityMain;
    ImageView headerLogoContent;
    LinearLayout mAddLinearLayout;
    /**
     * Holds the application context rather than the activity, and is what Network.initialize
     * receives.
     */
    Context context;
    View headerLogo;
    private Tracker mTracker;
    private AdView mAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this.getApplicationContext();

        //GoogleAnalytics Tracker
        ArticleApplication application = (ArticleApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //Interstitial AD
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first interstitial load starts at creation, so an ad may be ready by the time
        // onBackPressed checks isLoaded.
        requestNewInterstitial();

        // Both views must be found before the network check below, because showMessageError
        // anchors its snackbar on mActivityMain.
        mAddLinearLayout = (LinearLayout) findViewById(R.id.add_linear_layout);
        mActivityMain = (RelativeLayout) findViewById(R.id.activity_main);

        // An interstitial can be shown once per load, so closing it starts a new load for the next
        // back press.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Instanciate Reseau class
        Network.initialize(context);
        Globals.NETWORK_STATE_VALUE network_state = Network.getState();
        // When disconnected, only a snackbar is shown; setup continues, so the pager and ads are
        // still built.
        if (network_state == Globals.NETWORK_STATE_VALUE.DISCONNECTED) {
            this.showMessageError(this.getResources().getString(R.string.global_noConnection));
        } else {
            Log.i(TAG, "NETWORK_STATE_VALUE.CONNECTED");
        }

        //Ad
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.addView(mAdView);
        mAddLinearLayout.addView(linearLayout);

        mMaterialViewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);

        //Toolbar
        Toolbar toolbar = mMaterialViewPager.getToolbar();
        // The toolbar is used as the action bar only when the pager supplies one, and the title,
        // home button and logo are all turned off.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(false);


        }


        // Change fragements and toolbar when slide
        //ViewPager
        mMaterialViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // Starts at -1 so that the first setPrimaryItem call, for page 0, always sets the
            // header.
            private int oldItemPosition = -1;


            // Positions 0 to 6 map to fragment classes 1 to 7, and each receives its position; any
            // other position returns null, which getCount keeps from being asked for.
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = RecyclerViewFragment1.newInstance(position);
                        break;
                    case 1:
                        fragment = RecyclerViewFragment2.newInstance(position);
                        break;
                    case 2:
                        fragment = RecyclerViewFragment3.newInstance(position);
                        break;
                    case 3:
                        fragment = RecyclerViewFragment4.newInstance(position);
                        break;
                    case 4:
                        fragment = RecyclerViewFragment5.newInstance(position);
                        break;
                    case 5:
                        fragment = RecyclerViewFragment6.newInstance(position);
                        break;
                    case 6:
                        fragment = RecyclerViewFragment7.newInstance(position);
                        break;
                }
                return fragment;


            }

            @Override
            public int getCount() {
                // This count must match the cases in getItem, getPageTitle and setPrimaryItem;
                // raising it without adding cases would make getItem return null.
                return 7;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getResources().getString(R.string.tunisie);
                    case 1:
                        return getResources().getString(R.string.sports);
                    case 2:
                        return getResources().getString(R.string.international);
                    case 3:
                        return getResources().getString(R.string.politique);
                    case 4:
                        return getResources().getString(R.string.economie);
                    case 5:
                        return getResources().getString(R.string.social);
                    case 6:
                        return getResources().getString(R.string.culture);

                }
                // Reached only for a position without a case above.
                return "Page " + position;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this repeatedly for the current page, not just once per swipe,
                // so the check below keeps the header transitions from restarting.
                super.setPrimaryItem(container, position, object);
                // Only update the header when the page changes
                if (oldItemPosition != position) {
                    oldItemPosition = position;
                    String url = null;
                    // Black and a null URL stay in place only for a position that has no case.
                    int color = Color.BLACK;
                    switch (position) {
                        case 0:

                            url = "http://img.ev.mu/images/guide/raisons/960x320/1147.jpg";
                            color = getResources().getColor(R.color.purple);
                            break;
                        case 1:
                            url = "http://www.gnet.tn/images/stories/rsport/201602/staderades.jpg";
                            color = getResources().getColor(R.color.orange);
                            break;
                        case 2:
                            url = "http://www.mylittlebrasil.com.br/wp-content/uploads/2015/01/org-int.jpg";
                            color = getResources().getColor(R.color.green);
                            break;
                        case 3:
                            url = "http://www.aljazeera.com/mritems/imagecache/mbdxxlarge/mritems/Images/2015/6/21/445e17b200a649f19a30c17bda27b504_18.jpg";
                            color = getResources().getColor(R.color.cyan);
                            break;
                        case 4:
                            url = "http://www.leconomistemaghrebin.com/wp-content/uploads/2014/07/economie-tunisienne-l-economiste-maghrebin.jpg";
                            color = getResources().getColor(R.color.cyan);
                            break;
                        case 5:
                            url = "http://www.bestworldtraveldeals.com/wp-content/uploads/2014/06/bwtd_nigtimvieofsan.jpg";
                            color = getResources().getColor(R.color.cyan);
                            break;
                        case 6:
                            url = "http://www.visitcapitalcity.com/imagens/city/Sanaa/Sana-a-Bab-al-Yemen.jpg";
                            color = getResources().getColor(R.color.cyan);
                            break;

                    }
                    // Both the colour and the image transitions take 400 ms.
                    mMaterialViewPager.setColor(color, 400);
                    mMaterialViewPager.setImageUrl(url, 400);
                }

            }
        });

        // With a limit of 7 and only 7 pages, every page stays within range of the current one, so
        // once created, no page fragment is torn down while swiping.
        mMaterialViewPager.getViewPager().setOffscreenPageLimit(7);
        // Links the title strip to the pager so that the strings from getPageTitle appear as tabs.
        mMaterialViewPager.getPagerTitleStrip().setViewPager(mMaterialViewPager.getViewPager());
    }



    /**
     * Shrinks headerLogo to scale 0 over duration ms, then, when that ends, recolours its
     * background and swaps the image before growing it back to 1, so a call lasts twice the
     * duration. The background must be a GradientDrawable or the cast in the end callback fails.
     */
    private void toggleLogo(final Drawable newLogo, final int newColor,final int duration) {

        final AnimatorSet animatorSetDisappear = new AnimatorSet();
        animatorSetDisappear.setDuration(duration);
        animatorSetDisappear.playTogether(
                ObjectAnimator.ofFloat(headerLogo, "scaleX", 0),
                ObjectAnimator.ofFloat(headerLogo, "scaleY", 0)
        );

        final AnimatorSet animatorSetAppear = new AnimatorSet();
        animatorSetAppear.setDuration(duration);
        animatorSetAppear.playTogether(
                ObjectAnimator.ofFloat(headerLogo, "scaleX", 1),
                ObjectAnimator.ofFloat(headerLogo, "scaleY", 1)
        );

        animatorSetDisappear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GradientDrawable color = (GradientDrawable) headerLogo.getBackground();
                color.setColor(newColor);
                headerLogoContent.setImageDrawable(newLogo);
                animatorSetAppear.start();
            }
        });
        animatorSetDisappear.start();
    }

    /**
     * Shows the message as a long snackbar anchored on the root layout.
     */
    public void showMessageError(String messageError) {
        Snackbar snackbar = Snackbar.make(mActivityMain, messageError, Snackbar
                .LENGTH_LONG);
        snackbar.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed on every resume, matching the pause in onPause.
        mAdView.resume();
        Log.i(TAG, "Setting screen name: " + TAG);
        // Each resume sends a screen-view hit named "ScreenName: MainActivity".
        mTracker.setScreenName("ScreenName: " + TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Created in onCreate, reloaded by requestNewInterstitial, and shown only from onBackPressed.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onPause() {
        // The banner is paused before the superclass call.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The interstitial is shown as the user leaves with back, while this activity is still
        // alive, and only if one has finished loading; otherwise the event is just logged.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.i(TAG, "-- Interstitial Erorr");
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity itself is destroyed.
        mAdView.destroy();
        super.onDestroy();
    }


    /**
     * Builds a fresh default request and starts a load; it is called once from onCreate and again
     * after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
