/*
 * Runs as a started Android service that keeps a Gson-encoded article list in the PREFS shared
 * preferences under the key arrayArticle. onStartCommand prepares preferences and Gson, then
 * schedules mainTask on a Timer; each run parses one fixed feed URL through AndroidSaxFeedParser,
 * and ParsingXMLWeb_UTF saves a non-empty result through orderArticle2. appelParsingFragment1
 * instead builds one Retrofit adapter per host and fires five asynchronous feed requests whose
 * callbacks append recent articles to mContentItems, which orderArticle sorts and saves.
 * mSharedPreferences and mGson are set only in onStartCommand, so both save methods need a prior
 * start.
 */
package com.belvivia.yementoday.webservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mobprofs.retrofit.converters.SimpleXmlConverter;
import com.belvivia.yementoday.ArticleApplication;
import com.belvivia.yementoday.data.dto.Article;
import com.belvivia.yementoday.webservices.SaxFeedParser.AndroidSaxFeedParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class RetrofitService extends Service {

    private static final String TAG = "RetrofitService";
    /**
     * One Retrofit proxy per host, assigned in appelParsingFragment1 and null until it runs.
     */
    private GithubService githubServiceTAP;
    private GithubService githubServiceJawhara;
    private GithubService githubServiceTunisieNumerique;
    private GithubService githubServiceTunivisions;
    private GithubService githubServiceAlchourouk;
    private GithubService githubServiceExpressFm;
    private GithubService githubServiceTunivisionsAr;
    private GithubService githubServiceAttounisia;
    private GithubService githubServiceAttounissia;

    private Context ctx;
    private RecyclerView mRecyclerView;
    /**
     * Scratch fields that every feed callback overwrites for each item before copying them into a
     * new Article; between items they carry no meaning.
     */
    private String imgUrl_Article, title_Article, description_Article, pubDate_Article;
    private long passedTime_Article;
    private RecyclerView.Adapter mAdapter;
    /**
     * Shared article list: replaced by each timer run and by appelParsingFragment1, appended to by
     * the feed callbacks, and read by orderArticle.
     */
    private ArrayList<Article> mContentItems;
    private AndroidSaxFeedParser mParser;
    private Gson mGson;
    /**
     * Set in onStartCommand; orderArticle and orderArticle2 dereference it, so calling either
     * before the first start throws.
     */
    private SharedPreferences mSharedPreferences;

    private SimpleDateFormat formatterDate;
    private Date curDate, datePublished_Article;

    /**
     * One per service instance, cancelled in onDestroy. Each onStartCommand schedules one more
     * periodic task on it, so repeated starts stack tasks.
     */
    private Timer timer = new Timer();

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBindService");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start rebuilds this handle, the Gson instance and the date fields before adding one
        // more periodic task; the first run of that task starts with zero delay.
        mSharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        mGson = new Gson();
        curDate = new Date();
        formatterDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // refresh the feed every 5 minutes
        timer.scheduleAtFixedRate(new mainTask(), 0, 300000L);

        // START_STICKY makes the system recreate the service after it is killed. That calls
        // onStartCommand again, which schedules the task on the new instance's timer.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {

        // Cancelling stops every task stacked on this instance's Timer; a cancelled Timer cannot
        // schedule again, and a recreated service gets a fresh one from the field initializer.
        timer.cancel();
        super.onDestroy();
        Toast.makeText(this, "Service Destroyed", Toast.LENGTH_LONG).show();
    }


    /**
     * Runs on the Timer's own background thread rather than the main thread, and replaces
     * mContentItems with the parsed list, which ParsingXMLWeb_UTF has already saved if it was
     * non-empty.
     */
    private class mainTask extends TimerTask {
        public void run() {
            mContentItems = ParsingXMLWeb_UTF("http://www.turess.com/fr/international/rss");
        }
    }


    /**
     * Builds one adapter per host with full logging under the tag user and a Simple XML converter
     * that turns each body into a Feed, then queues five requests. Each call returns at once, and
     * its callback runs later, once per request, either success or failure.
     */
    private void appelParsingFragment1() {

        // Reset before the requests go out; the callbacks read the field when they run, so if a
        // timer run has replaced the list by then, they append to that new list.
        mContentItems = new ArrayList<>();

        githubServiceJawhara = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);


        githubServiceTAP = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_TAP)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);

        githubServiceTunisieNumerique = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_TunisieNumerique)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);
        githubServiceAlchourouk = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_Alchourouk)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);


        githubServiceTunivisionsAr = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_TunivisionsAr)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);

        githubServiceTunivisions = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_Tunivisions)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);

        githubServiceAttounisia = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_Attounisia)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);


        githubServiceExpressFm = new RestAdapter.Builder()
                .setEndpoint(GithubService.ENDPOINT_ExpressFm)
                .setLog(new AndroidLog("user"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(GithubService.class);

        githubServiceJawhara.listArticleAsyncJawharaTunisieAr(new Callback<Feed>() {

            public void success(Feed response, Response response2) {
                Log.i(TAG, "***************  success rss ******************** ");

                // The item list is fetched again on every pass; a channel with n items yields n
                // Articles before the age filter.
                for (int i = 0; i < response.getmChannel().getFeedItems().size(); i++) {

                    Article mArticle = new Article();

                    title_Article = response.getmChannel().getFeedItems().get(i).getTitle();
                    description_Article = response.getmChannel().getFeedItems().get(i).getDescription();
                    // When performtUrlImage turns the item's own image into an empty string, the
                    // URL is taken from the description by extractUrlImage and passed through the
                    // same helper.
                    imgUrl_Article = ArticleApplication.performtUrlImage(response.getmChannel().getFeedItems().get(i).getImage());
                    if (imgUrl_Article.equals("")) {
                        imgUrl_Article = ArticleApplication.performtUrlImage(ArticleApplication.
                                extractUrlImage(description_Article));
                    }
                    pubDate_Article = response.getmChannel().getFeedItems().get(i).getPubDate();


                    mArticle.setTitle(title_Article);
                    mArticle.setImage(imgUrl_Article);
                    mArticle.setDescription(description_Article);
                    mArticle.setPubDate(pubDate_Article);
                    mArticle.setSource("Jawhara");

                    // The age comes from the pubDate string through getPassedTime and is stored on
                    // the Article as well as used for filtering.
                    passedTime_Article = ArticleApplication.getPassedTime(pubDate_Article);
                    mArticle.setPassedTime(passedTime_Article);

                    // Age filter: a value of 2879 keeps the article, while 2880 or more drops it
                    // before it reaches mContentItems.
                    if (passedTime_Article < 2880L) {
                        mContentItems.add(mArticle);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "+++++++error listArticleAsyncJawharaTunisieAr: " + error);
                // On failure the list gathered so far is saved; success paths do not save, so
                // their articles reach storage only when a later orderArticle call runs.
                orderArticle();

            }
        });

        // Same per-item handling as the request above, on the other path of this host, with the
        // same source string.
        githubServiceJawhara.listArticleAsyncJawharaTunisieFr(new Callback<Feed>() {

            public void success(Feed response, Response response2) {
                Log.i(TAG, "***************  success rss ******************** ");
                for (int i = 0; i < response.getmChannel().getFeedItems().size(); i++) {

                    Article mArticle = new Article();

                    title_Article = response.getmChannel().getFeedItems().get(i).getTitle();
                    description_Article = response.getmChannel().getFeedItems().get(i).getDescription();
                    imgUrl_Article = ArticleApplication.performtUrlImage(response.getmChannel().getFeedItems().get(i).getImage());
                    if (imgUrl_Article.equals("")) {
                        imgUrl_Article = ArticleApplication.performtUrlImage(ArticleApplication.
                                extractUrlImage(description_Article));
                    }
                    pubDate_Article = response.getmChannel().getFeedItems().get(i).getPubDate();


                    mArticle.setTitle(title_Article);
                    mArticle.setImage(imgUrl_Article);
                    mArticle.setDescription(description_Article);
                    mArticle.setPubDate(pubDate_Article);
                    mArticle.setSource("Jawhara");

                    passedTime_Article = ArticleApplication.getPassedTime(pubDate_Article);
                    mArticle.setPassedTime(passedTime_Article);

                    if (passedTime_Article < 2880L) {
                        mContentItems.add(mArticle);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "+++++++error listArticleAsyncJawharaTunisieFr: " + error);
                orderArticle();

            }
        });

        // Same loop and age filter, but articles from this feed are stored with a null image.
        githubServiceTunisieNumerique.listArticleAsyncTunisieNumerique(new Callback<Feed>() {

            public void success(Feed response, Response response2) {
                Log.i(TAG, "***************  success rss TunisieNumerique ******************** ");

                for (int i = 0; i < response.getmChannel().getFeedItems().size(); i++) {

                    Article mArticle = new Article();

                    title_Article = response.getmChannel().getFeedItems().get(i).getTitle();
                    description_Article = response.getmChannel().getFeedItems().get(i).getDescription();
                    imgUrl_Article = ArticleApplication.performtUrlImage(null);
                    pubDate_Article = response.getmChannel().getFeedItems().get(i).getPubDate();


                    mArticle.setTitle(title_Article);
                    mArticle.setImage(null);
                    mArticle.setDescription(description_Article);
                    mArticle.setPubDate(pubDate_Article);
                    mArticle.setSource("TunisieNumerique");

                    passedTime_Article = ArticleApplication.getPassedTime(pubDate_Article);
                    mArticle.setPassedTime(passedTime_Article);

                    if (passedTime_Article < 2880L) {
                        mContentItems.add(mArticle);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "+++++++error listArticleAsyncTunisieNumerique: " + error);

                orderArticle();

            }
        });

        // The image here comes only from the description through extractUrlImageTunivision, with
        // no empty-string fallback.
        githubServiceTunivisionsAr.listArticleAsyncTunivisionsAr(new Callback<Feed>() {

            public void success(Feed response, Response response2) {
                Log.i(TAG, "***************  success rss TunivisionsAr ******************** ");

                for (int i = 0; i < response.getmChannel().getFeedItems().size(); i++) {


                    Article mArticle = new Article();

                    title_Article = response.getmChannel().getFeedItems().get(i).getTitle();
                    description_Article = response.getmChannel().getFeedItems().get(i).getDescription();
                    imgUrl_Article = ArticleApplication.extractUrlImageTunivision(description_Article);
                    pubDate_Article = response.getmChannel().getFeedItems().get(i).getPubDate();


                    mArticle.setTitle(title_Article);
                    mArticle.setImage(imgUrl_Article);
                    mArticle.setDescription(description_Article);
                    mArticle.setPubDate(pubDate_Article);
                    mArticle.setSource("TunivisionsAr");

                    passedTime_Article = ArticleApplication.getPassedTime(pubDate_Article);
                    mArticle.setPassedTime(passedTime_Article);


                    if (passedTime_Article < 2880L) {
                        mContentItems.add(mArticle);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "+++++++error listArticleAsyncTunivisionsAr: " + error.toString());

                orderArticle();

            }
        });


        // Same path as the request above but sent through the adapter for the other host, with its
        // own source string.
        githubServiceTunivisions.listArticleAsyncTunivisionsFr(new Callback<Feed>() {

            public void success(Feed response, Response response2) {
                Log.i(TAG, "***************  success rss TunivisionFr ******************** ");

                for (int i = 0; i < response.getmChannel().getFeedItems().size(); i++) {


                    Article mArticle = new Article();

                    title_Article = response.getmChannel().getFeedItems().get(i).getTitle();
                    description_Article = response.getmChannel().getFeedItems().get(i).getDescription();
                    imgUrl_Article = ArticleApplication.extractUrlImageTunivision(description_Article);
                    pubDate_Article = response.getmChannel().getFeedItems().get(i).getPubDate();


                    mArticle.setTitle(title_Article);
                    mArticle.setImage(imgUrl_Article);
                    mArticle.setDescription(description_Article);
                    mArticle.setPubDate(pubDate_Article);
                    mArticle.setSource("Tunivision");

                    passedTime_Article = ArticleApplication.getPassedTime(pubDate_Article);
                    mArticle.setPassedTime(passedTime_Article);


                    if (passedTime_Article < 2880L) {
                        mContentItems.add(mArticle);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "+++++++error listArticleAsyncTunivisionFr: " + error.toString());

                orderArticle();

            }
        });
        // Runs right after the requests are queued; if no callback has run yet, mContentItems is
        // still the empty list created above, so nothing is written.
        orderArticle();
    }


    //
    // Parsing XML
    //

    public ArrayList<Article> ParsingXML(String feedUrl) {


        // Returns the initial empty list unless both steps succeed; failures are only printed, and
        // nothing is saved.
        ArrayList<Article> arrayArticle = new ArrayList<>();

        try {
            // If construction throws while mParser is still null, the parse call below throws a
            // NullPointerException that its catch absorbs, so the empty list is returned.
            mParser = new AndroidSaxFeedParser(feedUrl);
        } catch (Exception e) {
            System.out.println("FeedUrl Erreur" + e);
        }
        try {
            arrayArticle = mParser.parse();
        } catch (Exception e) {

            System.out.println("Parser Erreur = " + e);

        }
        return arrayArticle;
    }

    public ArrayList<Article> ParsingXMLWeb_UTF(String feedUrl) {


        // Same two-step parse as ParsingXML, but failures go to the log and a non-empty result is
        // saved before it is returned.
        ArrayList<Article> arrayArticle = new ArrayList<>();

        try {
            mParser = new AndroidSaxFeedParser(feedUrl);
        } catch (Exception e) {
            Log.i(TAG, "AndroidSaxFeedParser: " + e.toString());

        }
        try {
            arrayArticle = mParser.parse();
        } catch (Exception e) {

            Log.i(TAG, "ParsingXMLWeb_UTF: " + e.toString());

        }

        // Saved in parse order, unlike orderArticle, which first passes its list through
        // ArticleApplication.order; an empty result leaves the stored JSON unchanged.
        orderArticle2(arrayArticle);
        return arrayArticle;
    }

    public ArrayList<Article> ParsingXMLWeb_ISO(String feedUrl) {


        // Calls parse_ISO_8859 instead of parse; like ParsingXML, it only returns the list and
        // saves nothing.
        ArrayList<Article> arrayArticle = new ArrayList<>();

        try {
            mParser = new AndroidSaxFeedParser(feedUrl);
        } catch (Exception e) {
            System.out.println("FeedUrlWeb Erreur" + e);
        }
        try {
            arrayArticle = mParser.parse_ISO_8859();
        } catch (Exception e) {

            System.out.println("Parser_Web Erreur = " + e);

        }
        return arrayArticle;
    }


    public void orderArticle() {
        // An empty list is skipped, so a round with no recent articles keeps the previous JSON;
        // otherwise, for example, three ordered articles become a three-element JSON array under
        // arrayArticle.
        if (mContentItems.size() != 0) {
            List<Article> arrayArticle = ArticleApplication.order(mContentItems);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; both save methods share this key, so the later write wins.
            mSharedPreferences
                    .edit()
                    .putString("arrayArticle", mGson.toJson(arrayArticle))
                    .apply();
        }
    }

    public void orderArticle2(List<Article> arrayArticle) {
        // Same empty-list guard and key as orderArticle, but the list is stored as given.
        if (arrayArticle.size() != 0) {
            mSharedPreferences
                    .edit()
                    .putString("arrayArticle", mGson.toJson(arrayArticle))
                    .apply();
        }
    }


}
