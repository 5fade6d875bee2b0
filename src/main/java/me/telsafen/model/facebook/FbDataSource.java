/*
 * Fetches the current user's liked pages and a page's posts through asynchronous Facebook Graph
 * requests, and parses each JSON reply with Gson into response entities. Each public method builds
 * a request, puts a "fields" expression in a Bundle and calls executeAsync. Results never come
 * back as return values: the request callback posts them as events on the REST bus once the
 * response arrives. The two feed callbacks also store the SDK's next-page request in a shared
 * field. The single instance is created lazily by getInstance.
 */
package me.telsafen.model.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.google.gson.Gson;

import me.telsafen.common.BusProvider;
import me.telsafen.common.Constants;
import me.telsafen.common.events.GetPageFeedEvent;
import me.telsafen.common.events.GetPagesEvent;
import me.telsafen.common.events.Result;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.entities.Page.PagesResponse;
import me.telsafen.entities.PageFeed.FeedResponse;

import org.json.JSONObject;

public class FbDataSource implements RestDataSource {

    /**
     * Created by getInstance on first use; it is public and non-final, so code elsewhere can also
     * assign it.
     */
    public static FbDataSource INSTANCE;
    /**
     * Written by every non-error feed callback, from both getPageFeeds and getMorePageFeeds, so it
     * holds the next-page request of whichever feed response completed last.
     */
    GraphRequest paginatedNextFeedRequest;

    private FbDataSource() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static FbDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FbDataSource();
        }
        return INSTANCE;
    }


    /**
     * Asks for the first PAGE_LIST_SIZE liked pages. Posts one GetPagesEvent: SUCESS with the
     * list, or FALIURE on a Graph error or when no likes object comes back.
     */
    @Override
    public void getLikedPages() {
        // Turns on the SDK's request logging for the whole SDK, so it stays on for every request
        // made after this one as well.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);

        // Builds a "me" request for the current access token; its callback runs only after
        // executeAsync below completes.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        GetPagesEvent getPagesEvent = new GetPagesEvent();
                        // On a Graph error nothing is parsed and the event is marked FALIURE
                        // straight away.
                        if (response.getError() == null) {
                            Gson gson = new Gson();
                            // The JSONObject is turned back into text so that Gson can map it onto
                            // PagesResponse.
                            PagesResponse pagesResponse = gson.fromJson(String.valueOf(object), PagesResponse.class);
                            // A reply with no likes object counts as a failure, even though the
                            // request itself succeeded.
                            if (pagesResponse.getLikes() != null) {
                                getPagesEvent.setApiResult(Result.SUCESS);
                                getPagesEvent.setPagesList(pagesResponse.getLikes());
                            } else {
                                getPagesEvent.setApiResult(Result.FALIURE);
                            }
                        } else {
                            getPagesEvent.setApiResult(Result.FALIURE);
                        }

                        // The event is posted exactly once per completed request, after its result
                        // has been set.
                        BusProvider.getRestBusInstance().post(getPagesEvent);
                    }
                });
        Bundle parameters = new Bundle();
        // Requests up to PAGE_LIST_SIZE likes, each with its name, its cover and a picture 400 px
        // tall.
        parameters.putString("fields", "likes.limit(" + Constants.PAGE_LIST_SIZE + "){picture.height(400),name,cover}");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Fetches the next PAGE_LIST_SIZE liked pages after the paging cursor nextToken. The
     * GetPagesEvent is always posted last.
     */
    @Override
    public void getMoreLikedPages(String nextToken) {
        // Same request shape as getLikedPages, but it does not turn on request logging.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        GetPagesEvent getPagesEvent = new GetPagesEvent();
                        if (response.getError() == null) {
                            Gson gson = new Gson();
                            PagesResponse pagesResponse = gson.fromJson(String.valueOf(object), PagesResponse.class);
                            if (pagesResponse.getLikes() != null) {
                                getPagesEvent.setApiResult(Result.SUCESS);
                                getPagesEvent.setPagesList(pagesResponse.getLikes());
                                // The PagesList itself is posted as a separate bus event before
                                // the GetPagesEvent, so subscribers to PagesList receive it first.
                                BusProvider.getRestBusInstance().post(pagesResponse.getLikes());
                            } else {
                                getPagesEvent.setApiResult(Result.FALIURE);
                                // When no likes object comes back, an empty PagesList is still
                                // posted to PagesList subscribers; on a Graph error no PagesList
                                // is posted at all.
                                BusProvider.getRestBusInstance().post(new PagesList());    //post empty List
                            }
                        } else {
                            getPagesEvent.setApiResult(Result.FALIURE);
                        }
                        BusProvider.getRestBusInstance().post(getPagesEvent);
                    }
                });
        Bundle parameters = new Bundle();
        // The cursor goes verbatim into the field expression. For example, token T gives
        // "likes.after(T).limit(PAGE_LIST_SIZE){...}".
        parameters.putString("fields", "likes.after(" + nextToken + ").limit(" + Constants.PAGE_LIST_SIZE + "){picture.height(400),name,cover}");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Fetches the first FEED_LIST_SIZE posts of pageId. Every outcome posts one GetPageFeedEvent.
     */
    @Override
    public void getPageFeeds(final String pageId) {
        Log.d("newsfeed", pageId);

        // A path request on the page id; the fields parameter below turns it into a request for
        // that page's posts.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                pageId,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        GetPageFeedEvent getPageFeedEvent = new GetPageFeedEvent();
                        if (response.getError() == null) {
                            // The next-page request is captured before parsing, and only for
                            // responses without an error.
                            paginatedNextFeedRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            JSONObject jsonObject = response.getJSONObject();
                            Gson gson = new Gson();
                            // If the response carries no JSON object, String.valueOf gives the
                            // text "null" and Gson returns null, which is why feedResponse is
                            // null-checked below.
                            FeedResponse feedResponse = gson.fromJson(String.valueOf(jsonObject), FeedResponse.class);
                            if (feedResponse != null && feedResponse.getFeed() != null) {
                                getPageFeedEvent.setApiResult(Result.SUCESS);
                                getPageFeedEvent.setFeedResponse(feedResponse);
                            } else {
                                // Failure events still carry a FeedResponse that holds the page
                                // id, so subscribers can tell which page failed.
                                FeedResponse emptyFeedResponse = new FeedResponse();
                                emptyFeedResponse.setId(pageId);
                                getPageFeedEvent.setApiResult(Result.FALIURE);
                                getPageFeedEvent.setFeedResponse(emptyFeedResponse);
                            }
                        } else {
                            FeedResponse feedResponse = new FeedResponse();
                            feedResponse.setId(pageId);
                            getPageFeedEvent.setApiResult(Result.FALIURE);
                            getPageFeedEvent.setFeedResponse(feedResponse);
                        }

                        // Exactly one GetPageFeedEvent is posted per completed request.
                        BusProvider.getRestBusInstance().post(getPageFeedEvent);
                    }
                });
        Bundle parameters = new Bundle();
        // FEED_LIST_SIZE posts per request, and per post only the media of its first attachment.
        parameters.putString("fields", "posts.limit(" + Constants.FEED_LIST_SIZE + "){message,full_picture,created_time,caption,link,name,attachments.limit(1){media}}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Fetches a following batch of posts of pageId. The callback matches getPageFeeds; only the
     * field expression differs, adding the paging token and an until bound.
     */
    @Override
    public void getMorePageFeeds(final String pageId, final String nextToken, String until) {
        Log.d("newsfeed", pageId);

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                pageId,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        GetPageFeedEvent getPageFeedEvent = new GetPageFeedEvent();
                        if (response.getError() == null) {
                            // Overwrites the same shared field that getPageFeeds writes.
                            paginatedNextFeedRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            JSONObject jsonObject = response.getJSONObject();
                            Gson gson = new Gson();
                            FeedResponse feedResponse = gson.fromJson(String.valueOf(jsonObject), FeedResponse.class);
                            if (feedResponse != null && feedResponse.getFeed() != null) {
                                getPageFeedEvent.setApiResult(Result.SUCESS);
                                getPageFeedEvent.setFeedResponse(feedResponse);
                            } else {
                                FeedResponse emptyFeedResponse = new FeedResponse();
                                // As in getPageFeeds, an empty response tagged with the page id is
                                // sent when no feed comes back.
                                emptyFeedResponse.setId(pageId);
                                getPageFeedEvent.setApiResult(Result.FALIURE);
                                getPageFeedEvent.setFeedResponse(emptyFeedResponse);
                            }
                        } else {
                            FeedResponse feedResponse = new FeedResponse();
                            feedResponse.setId(pageId);
                            getPageFeedEvent.setApiResult(Result.FALIURE);
                            getPageFeedEvent.setFeedResponse(feedResponse);
                        }

                        BusProvider.getRestBusInstance().post(getPageFeedEvent);
                    }
                });
        Bundle parameters = new Bundle();
        // Both values are inserted verbatim. For example, T and U give
        // "posts.limit(FEED_LIST_SIZE).__paging_token(T).until(U){...}".
        parameters.putString("fields", "posts.limit(" + Constants.FEED_LIST_SIZE + ").__paging_token(" + nextToken + ").until(" + until + "){message,full_picture,created_time,caption,link,name,attachments.limit(1){media}}");
        request.setParameters(parameters);
        request.executeAsync();
        // Logged after the request has been queued, before its callback runs.
        Log.d("path", nextToken);
    }
}
