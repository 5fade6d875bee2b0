/*
 * Loads one page's feed into a PagesFeedView by combining a cached database read with a network
 * refresh. onStart shows the loader and reads stored feeds in the background when the page has
 * loaded before. When the feed is not yet marked loaded, it also subscribes to the DB bus and asks
 * the use case to fetch. The result arrives as a PageFeedUpdatedDbEvent; the presenter then
 * unsubscribes and re-reads the database through the same background task.
 */
package me.telsafen.android.fbpagefeed.mvp.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Subscribe;

import java.util.List;

import me.telsafen.android.fbpagefeed.mvp.views.PagesFeedView;
import me.telsafen.common.BusProvider;
import me.telsafen.common.events.PageFeedUpdatedDbEvent;
import me.telsafen.domain.GetPageFeedUsecaseController;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

public class PagesFeedPresenterImpl implements PagesFeedPresenter {

    private final PagesFeedView mPagesFeedView;
    private final String pageId;
    private static final String CLASS_NAME = "PagesFeedPresenterImpl";

    public PagesFeedPresenterImpl(PagesFeedView mPagesFeedView, String pageId) {
        this.pageId = pageId;
        this.mPagesFeedView = mPagesFeedView;
    }

    @Override
    public void onStop() {
        try
        {
            BusProvider.getDbBusInstance().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(CLASS_NAME , "UI_BUS_UNREGISTER onStop");
        }
    }

    @Override
    public void onStart() {
        mPagesFeedView.showLoading();

        // The two checks run independently, so a page that has loaded before but whose feed is not
        // marked loaded gets its cached feeds first and then a refresh read.
        if (!DbDataSourceImp.getInstance().isPageFirstTimeLoad(pageId))
            new GetPageFeedFromDb().execute(pageId);
        if (!DbDataSourceImp.getInstance().isPageFeedLoaded(pageId)) {
            BusProvider.getDbBusInstance().register(this);
            GetPageFeedUsecaseController.getInstance().getPagesFeeds(pageId);
        }
    }

    /**
     * The DB bus is shared, so events for other pages are ignored; only a matching page id ends
     * the subscription and triggers a reread.
     */
    @Subscribe
    public void onFeedsUpdatedEventReceived(PageFeedUpdatedDbEvent mPageFeedUpdatedDbEvent) {

        String pageIdOfEvent = mPageFeedUpdatedDbEvent.getmPageId();
        Log.d("PageFeeImple" , pageIdOfEvent);
        if (pageIdOfEvent.contentEquals(pageId)) {
            try {
                BusProvider.getDbBusInstance().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(CLASS_NAME , "UI_BUS_UNREGISTER onFeedsReceived");
            }
            Log.d("PageFeeImple" , pageId + " - " +pageIdOfEvent);
            new GetPageFeedFromDb().execute(pageId);
        }
    }



    private class GetPageFeedFromDb extends AsyncTask<String , Void , List<Feed>> {


        @Override
        protected List<Feed> doInBackground(String... params) {
            return DbDataSourceImp.getInstance().getPageFeeds(params[0]);
        }

        @Override
        protected void onPostExecute(List<Feed> feeds) {
            // Runs on the main thread; a null or empty result shows the no-feeds layout instead of
            // appending anything.
            if (feeds != null && feeds.size() > 0) {
                mPagesFeedView.hideLoading();
                mPagesFeedView.hideNoFeedsLayout();
                mPagesFeedView.appendFeeds(feeds);
            }
            else {
                mPagesFeedView.hideLoading();
                mPagesFeedView.showNoFeedsLayout();
            }
        }
    }
}
