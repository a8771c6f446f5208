/*
 * Lists the articles of a feed chosen by getFeedUrl under a material view pager header, with a
 * refresh button and analytics tracking. onCreateView starts a ParseOperation background task and
 * fetches the application's shared Tracker; onViewCreated wires up the list, the refresh button
 * and tap handling. The task's worker thread parses the feed into mContentItemsAr through
 * ParsingXMLWeb_UTF, and its onPostExecute installs a header-adding adapter and hides the progress
 * bar. The refresh button clears the list and runs a fresh task, and onResume reports a screen
 * view each time the fragment returns to the foreground. A tap stores the chosen article as JSON
 * in shared preferences and opens a detail screen picked by whether the article has an image.
 */
package com.belvivia.yementoday.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.belvivia.yementoday.ArticleApplication;
import com.belvivia.yementoday.R;
import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.shared.Constants;
import com.belvivia.yementoday.ui.activity.DetailsActivity;
import com.belvivia.yementoday.ui.activity.DetailsLightActivity;
import com.belvivia.yementoday.ui.adapters.ClickListner;
import com.belvivia.yementoday.ui.adapters.RecyclerTouchListner;
import com.belvivia.yementoday.ui.adapters.TestRecyclerViewAdapter;
import com.belvivia.yementoday.webservices.SaxFeedParser.AndroidSaxFeedParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment responsible for loading {@link RecyclerView}
 */

public class RecyclerViewFragment1 extends Fragment {


    private static final String TAG = "RecyclerViewFragment1";

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    private ProgressBar mProgressBar;
    /**
     * Each press logs an analytics event and restarts the feed load.
     */
    private FloatingActionButton mFabRefresh;

    /**
     * Starts empty in onCreateView, is emptied again on refresh and is replaced by each task's
     * result; its size bounds which tapped rows are accepted.
     */
    private List<Article> mContentItemsAr;

    private AndroidSaxFeedParser mParser;

    private SharedPreferences mSharedPreferences;

    /**
     * Assigned in onCreateView and used by onResume and the refresh button, both of which run
     * after it is set.
     */
    private Tracker mTracker;

    public static RecyclerViewFragment1 newInstance(int position) {
        RecyclerViewFragment1 recyclerViewFragment = new RecyclerViewFragment1();

        return recyclerViewFragment;
    }


    /**
     * The feed this tab lists; each section tab names its own.
     */
    protected String getFeedUrl() {
        // ParseOperation reads this on its worker thread, so an override must not touch views.
        return Constants.HOME_LINK_AR;
    }

    /**
     * Invoked when the Fragment is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentItemsAr = new ArrayList<>();
        // Started before the tracker is fetched; the task never uses the tracker, so this order
        // does not matter.
        new ParseOperation().execute(new String[]{""});

        // Obtain the shared Tracker instance.
        ArticleApplication application = (ArticleApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        return inflater.inflate(R.layout.fragment_recyclerview, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mFabRefresh = (FloatingActionButton) view.findViewById(R.id.fab_refresh);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);


        // Registers the list with the material view pager helper so the pager can follow its
        // scrolling.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);


        mFabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Clique")
                        .setLabel("RecyclerViewFragment1FabRefresh")
                        .build());

                // Shows the spinner again; onPostExecute hides it when the new result arrives.
                mProgressBar.setVisibility(View.VISIBLE);
                // While a reload runs, every tap is rejected: with size 0, any position of 1 or
                // more fails the bounds check, for example position 2 > 0.
                mContentItemsAr = new ArrayList<>();
                // A new task object is needed because an AsyncTask instance can be executed only
                // once.
                new ParseOperation().execute(new String[]{""});

            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListner(getActivity(), mRecyclerView, new ClickListner() {
            @Override
            public void onClick(View view, int position) {
                // position 0 is the material header, not an article
                if (position < 1 || position > mContentItemsAr.size()) {
                    return;
                }
                // Example: with 4 articles, position 1 reads index 0 and position 4 reads index 3,
                // while positions 0 and 5 have already returned above.
                Article selectedArticle = mContentItemsAr.get(position - 1);//skip the header item
                // The article travels as JSON under "selectedArticle" in the private "PREFS" file,
                // and neither Intent carries extras; apply() updates the in-memory preferences at
                // once and writes to disk later.
                mSharedPreferences = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                mSharedPreferences.edit().putString("selectedArticle", gson.toJson(selectedArticle)).apply();
                if (selectedArticle.getImage() != null) {
                    Intent myIntent = new Intent(getActivity(), DetailsActivity.class);
                    startActivity(myIntent);
                } else {
                    Intent myIntent = new Intent(getActivity(), DetailsLightActivity.class);
                    startActivity(myIntent);
                }


            }

            // Long presses do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }

        }));
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "Setting screen name: " + TAG);
        // The screen name is set on the tracker before sending so the screen view hit carries it;
        // it also stays set for later hits, such as the refresh event.
        mTracker.setScreenName("ScreenName: " + TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Returns the parsed articles, or an empty list when building the parser or parsing throws;
     * errors are only logged.
     */
    public ArrayList<Article> ParsingXMLWeb_UTF(String feedUrl) {

        ArrayList<Article> arrayArticle = new ArrayList<Article>();

        try {
            mParser = new AndroidSaxFeedParser(feedUrl);
        } catch (Exception e) {
            Log.i(TAG, "AndroidSaxFeedParser: " + e.toString());
        }

        try {
            // If the constructor above threw, mParser keeps its earlier value, possibly a parser
            // from a previous refresh; when that is null, this throws NullPointerException, which
            // the catch logs, and the empty list is returned.
            arrayArticle = mParser.parse();
        } catch (Exception e) {
            Log.i(TAG, "ParsingXMLWeb_UTF: " + e.toString());
        }

        return arrayArticle;
    }

    /**
     * ordering list of Article.
     *
     * @param mContentItems
     * @return List<Article> ordered list
     */
    public List<Article> orderArticle(List<Article> mContentItems) {
        List<Article> arrayArticle = new ArrayList<Article>();
        // An empty input skips ArticleApplication.order and yields a fresh empty list.
        if (mContentItems.size() != 0)
            arrayArticle = ArticleApplication.order(mContentItems);

        return arrayArticle;
    }

    private class ParseOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and assigns the shared field directly; onPostExecute ignores
            // the returned string.
            mContentItemsAr = ParsingXMLWeb_UTF(getFeedUrl());
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after each load, including a failed one, replacing any
            // previous adapter; the header takes position 0, so article rows start at 1.
            mAdapter = new RecyclerViewMaterialAdapter(new TestRecyclerViewAdapter(mContentItemsAr));
            mRecyclerView.setAdapter(mAdapter);
            mProgressBar.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
