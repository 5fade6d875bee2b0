/*
 * Fetches a page's feed through FbDataSource, stores it in the local database and then announces
 * the change. getPagesFeeds registers the single shared instance on the REST bus and starts the
 * request. The reply arrives as a GetPageFeedEvent in onFeedsReceived, which passes either the
 * response or null to a background task. That task replaces the page's stored feeds when there is
 * data. Afterwards, on the main thread, it marks the page as loaded and posts a
 * PageFeedUpdatedDbEvent on the database bus.
 */
package me.telsafen.domain;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Subscribe;

import java.util.List;

import me.telsafen.common.BusProvider;
import me.telsafen.common.events.GetPageFeedEvent;
import me.telsafen.common.events.PageFeedUpdatedDbEvent;
import me.telsafen.common.events.Result;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.entities.PageFeed.FeedResponse;
import me.telsafen.model.facebook.FbDataSource;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

public class GetPageFeedUsecaseController implements GetPageFeedsUsecase {

    public static GetPageFeedUsecaseController INSTANCE = null;
    /**
     * The field is static but is assigned only in the private constructor, so it is set once
     * getInstance first builds the instance.
     */
    private static FbDataSource dataSource;

    private GetPageFeedUsecaseController() {
        dataSource = FbDataSource.getInstance();
    }

    public static GetPageFeedUsecaseController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GetPageFeedUsecaseController();
        }
        return INSTANCE;
    }

    /**
     * Registers before requesting, so the GetPageFeedEvent posted for the reply is delivered to
     * onFeedsReceived.
     */
    public void getPagesFeeds(String pageId) {
        BusProvider.getRestBusInstance().register(this);
        dataSource.getPageFeeds(pageId);
    }

    /**
     * The bus calls this with the feed reply. Every branch starts exactly one insert task, keyed
     * by the response's id, so the page is marked loaded and an update event is posted whatever
     * the result. Only a successful, non-empty feed is handed on for storage.
     */
    @Subscribe
    public void onFeedsReceived(GetPageFeedEvent getPageFeedEvent) {
        // TODO : handle error events
        Log.d("Controller", getPageFeedEvent.getFeedResponse().getId());
        if (getPageFeedEvent.getApiResult() == Result.SUCESS) {
            FeedResponse feedResponse = getPageFeedEvent.getFeedResponse();
            // For example, a success with 3 feed items goes to storage, while a success with a
            // null feed or 0 items takes the else branch and stores nothing.
            if (feedResponse.getFeed() != null && feedResponse.getFeed().getData().size() > 0) {
                new InsertFeedToDbAsync(getPageFeedEvent.getFeedResponse().getId()).execute(feedResponse);
            } else {
                // Casting null to the array type makes the varargs parameter itself null, which
                // doInBackground checks for.
                new InsertFeedToDbAsync(getPageFeedEvent.getFeedResponse().getId()).execute((FeedResponse[]) null);

            }
        } else {
            new InsertFeedToDbAsync(getPageFeedEvent.getFeedResponse().getId()).execute((FeedResponse[]) null);
        }
    }

    /**
     * Keeps the page id apart from the response, because onPostExecute needs it even when no
     * response was passed in.
     */
    private class InsertFeedToDbAsync extends AsyncTask<FeedResponse, Void, Void> {
        String pageId;

        InsertFeedToDbAsync(String pageId) {
            this.pageId = pageId;
        }

        @Override
        protected Void doInBackground(FeedResponse... feedResponse) {
            // This is null when execute got a null array, and then the stored feeds are left as
            // they are.
            if (feedResponse != null) {
                List<Feed> feeds = feedResponse[0].getFeed().getData();
                // The delete and the insert use the same id in that order, so the new list takes
                // the place of what was stored for that page.
                DbDataSourceImp.getInstance().deleteFeedsForPageId(feedResponse[0].getId());
                DbDataSourceImp.getInstance().insertFeedsForPage(feedResponse[0].getId(), feeds);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the background work, for both the stored and the
            // skipped case, so PageFeedUpdatedDbEvent subscribers hear about every reply.
            DbDataSourceImp.getInstance().setPageLoadedForFirstTime(pageId);
            BusProvider.getDbBusInstance().post(new PageFeedUpdatedDbEvent(pageId));
        }
    }

}
