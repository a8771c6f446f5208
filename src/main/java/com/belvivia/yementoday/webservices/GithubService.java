/*
 * Declares Retrofit asynchronous GET calls for several RSS feeds; each method returns nothing and
 * hands a parsed Feed, or an error, to its Callback. Each path is relative, and the host comes
 * from whichever ENDPOINT constant the caller passes to RestAdapter.Builder, so one interface
 * serves several hosts. A method only reaches the right feed through an adapter built on the host
 * that sits beside it here, since the code does not bind constants to methods.
 */
package com.belvivia.yementoday.webservices;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface GithubService {


    @GET("/xml_top_article/rss.xml")
    void listArticleAsyncAlchourouk(Callback<Feed> cb);

    String ENDPOINT_Alchourouk = "http://www.alchourouk.com";


    @GET("/%D8%A2%D8%B1%D8%B3%D8%B3")
    void listArticleAsyncAttounisia(Callback<Feed> cb);

    String ENDPOINT_Attounisia = "http://www.attounissia.com.tn";


    @GET("/ar/rss/nationales")
    void listArticleAsyncExpressFmFr(Callback<Feed> cb);

    @GET("/rss/nationales")
    void listArticleAsyncExpressFmAr(Callback<Feed> cb);

    @GET("/rss/sport")
    void listArticleAsyncExpressFmSportFr(Callback<Feed> cb);

    @GET("/ar/rss/sport")
    void listArticleAsyncExpressFmSportAr(Callback<Feed> cb);

    @GET("/rss/internationales")
    void listArticleAsyncExpressFmInternationalesFr(Callback<Feed> cb);

    @GET("/ar/rss/internationales")
    void listArticleAsyncExpressFmInternationalesAr(Callback<Feed> cb);

    String ENDPOINT_ExpressFm = "http://www.radioexpressfm.com";



    @GET("/ar/rss/showRss/88/1/17")
    void listArticleAsyncJawharaTunisieAr(Callback<Feed> cb);

    /**
     * Sends a standard Cache-Control request header with max-age 640000 seconds; this is the only
     * method in the interface that adds a header.
     */
    @Headers("Cache-Control: max-age=640000")
    @GET("/fr/rss/showRss/88/1/17")
    void listArticleAsyncJawharaTunisieFr(Callback<Feed> cb);

    @GET("/ar/rss/showRss/88/1/18")
    void listArticleAsyncJawharaInternationalAr(Callback<Feed> cb);

    @GET("/fr/rss/showRss/88/1/18")
    void listArticleAsyncJawharaInternationalFr(Callback<Feed> cb);

    @GET("/ar/rss/showRss/88/1/6")
    void listArticleAsyncJawharaSportAr(Callback<Feed> cb);

    @GET("/fr/rss/showRss/88/1/6")
    void listArticleAsyncJawharaSportFr(Callback<Feed> cb);

    /**
     * Unlike the other constants this one has no suffix; RetrofitService uses it as the host for
     * the six listArticleAsyncJawhara methods above.
     */
    String ENDPOINT = "http://www.jawharafm.net";


    @GET("/fr/tapfr/rss")
    void listArticleAsyncTapInfoFr(Callback<Feed> cb);

    String ENDPOINT_TAP = "http://www.turess.com";

    @GET("/feed")
    void listArticleAsyncTunisieNumerique(Callback<Feed> cb);

    String ENDPOINT_TunisieNumerique = "http://www.tunisienumerique.com";


    @GET("/xml_top_article/rss_sports.xml")
    void listArticleAsyncTunisport(Callback<Feed> cb);

    String ENDPOINT_TuniSports = "http://www.tunisports.net";


    /**
     * Both Tunivisions methods use this same path, so the feed returned depends only on the
     * adapter: ENDPOINT_Tunivisions or ENDPOINT_TunivisionsAr.
     */
    @GET("/xml_top_article/rss_tunivisions.xml")
    void listArticleAsyncTunivisionsFr(Callback<Feed> cb);

    @GET("/xml_top_article/rss_tunivisions.xml")
    void listArticleAsyncTunivisionsAr(Callback<Feed> cb);

    String ENDPOINT_Tunivisions = "http://www.tunivisions.net";
    String ENDPOINT_TunivisionsAr = "http://ar.tunivisions.net";
}
