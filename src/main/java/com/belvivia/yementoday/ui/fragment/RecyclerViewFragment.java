/*
 * Shows one RSS feed as a tappable list under a material view pager header. onCreateView starts a
 * ParseRequest background task, which fetches and parses the feed through ParsingXMLWeb_UTF into
 * mContentItemsAr. Meanwhile onViewCreated wires up the RecyclerView, the progress bar and tap
 * handling. When the task finishes, onPostExecute runs on the main thread: it wraps the articles
 * in a header-adding adapter and hides the progress bar. A tap maps the row back to an article,
 * stores that article as JSON in shared preferences and opens one of two detail screens.
 */
package com.belvivia.yementoday.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.google.gson.Gson;
import com.belvivia.yementoday.ArticleApplication;
import com.belvivia.yementoday.R;
import com.belvivia.yementoday.data.dto.Article;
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

public class RecyclerViewFragment extends Fragment {


    private static final String TAG = "RecyclerViewFragment1";

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    private ProgressBar mProgressBar;

    /**
     * Starts empty in onCreateView and is later replaced wholesale by the background task's
     * result; tap handling reads it, so its size bounds which rows count as articles.
     */
    private List<Article> mContentItemsAr;

    private  AndroidSaxFeedParser mParser;

    private SharedPreferences mSharedPreferences;

    public static RecyclerViewFragment newInstance(int position) {//position is not used
        RecyclerViewFragment recyclerViewFragment = new RecyclerViewFragment();

        return recyclerViewFragment;
    }



    /**
     * Invoked when the Fragment is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Gives the tap bounds check a non-null list even before the task returns.
        mContentItemsAr = new ArrayList<>();

        // The task runs off the main thread, and its onPostExecute uses mRecyclerView and
        // mProgressBar, which onViewCreated assigns; doInBackground does not read the empty string
        // argument.
        new ParseRequest().execute(new String[]{""});//Parsing Http Request
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Registers the list with the material view pager helper so the pager can follow its
        // scrolling; no extra decoration is passed.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListner(getActivity(), mRecyclerView, new ClickListner() {
            @Override
            public void onClick(View view, int position) {
                // position 0 is the material header, not an article
                if (position < 1 || position > mContentItemsAr.size()) {
                    return;
                }
                // Example: with 5 articles, tapping position 3 reads index 2, while position 0
                // (the header) or position 6 has already returned above.
                Article selectedArticle = mContentItemsAr.get(position - 1);//skip the header item
                // The article is handed over by storing its JSON under "selectedArticle" in the
                // private "PREFS" file, and the Intents below carry no extras; apply() writes to
                // disk asynchronously but updates the in-memory preferences at once.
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


    /**
     * Returns the parsed articles, or an empty list when the parser cannot be built or parsing
     * throws; failures are only logged, never rethrown to the caller.
     */
    public ArrayList<Article> ParsingXMLWeb_UTF(String feedUrl) {

        ArrayList<Article> arrayArticle = new ArrayList<Article>();

        try {
            mParser = new AndroidSaxFeedParser(feedUrl);
        } catch (Exception e) {
            Log.i(TAG, "AndroidSaxFeedParser: " + e.toString());
        }

        try {
            // If the constructor above threw, mParser keeps its earlier value; when that is null,
            // this call throws NullPointerException, which the catch below logs, so the empty list
            // is returned.
            arrayArticle = mParser.parse();
        } catch (Exception e) {
            Log.i(TAG, "ParsingXMLWeb_UTF: " + e.toString());
        }
        Log.i(TAG, " listarticle size from ParsingXMLWeb_UTF: " + arrayArticle.size());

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
        // An empty input skips ArticleApplication.order and yields a fresh empty list; otherwise
        // the result is whatever ArticleApplication.order returns.
        if (mContentItems.size() != 0)
            arrayArticle = ArticleApplication.order(mContentItems);

        return arrayArticle;
    }

    private class ParseRequest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and assigns the shared field directly; onPostExecute ignores
            // the returned string.
            mContentItemsAr =  ParsingXMLWeb_UTF("http://www.yemeress.com/rss");
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; RecyclerViewMaterialAdapter puts the header at position 0,
            // which is why tap positions are shifted by one. A failed fetch still ends here,
            // showing an empty list and hiding the spinner.
            mAdapter = new RecyclerViewMaterialAdapter(new TestRecyclerViewAdapter(mContentItemsAr));
            mRecyclerView.setAdapter(mAdapter);
            mProgressBar.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
