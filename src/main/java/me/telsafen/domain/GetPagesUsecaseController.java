/*
 * Collects liked pages across batches by following paging cursors, then stores the combined list
 * in the database. getLikedPages starts a fresh PagesList and the first request. Each
 * GetPagesEvent delivered on the REST bus appends its pages, and a non-null after-cursor triggers
 * getMoreLikedPages for the next batch. When the cursor runs out or a request fails,
 * sendPagesToPresenter writes whatever was collected on a background task and leaves the bus.
 * pagesList and nextToken are shared across these calls on the single instance, so getLikedPages
 * has to run before the first reply arrives.
 */
package me.telsafen.domain;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Subscribe;

import me.telsafen.common.BusProvider;
import me.telsafen.common.events.GetPagesEvent;
import me.telsafen.common.events.Result;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.model.facebook.FbDataSource;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

public class GetPagesUsecaseController implements GetPagesUsecase {

    private static GetPagesUsecaseController INSTANCE;
    /**
     * Gathers pages from every batch; only getLikedPages replaces it.
     */
    private PagesList pagesList;
    /**
     * After-cursor from the latest successful reply; null means there is no further batch.
     */
    private String nextToken;
    private FbDataSource dataSource = FbDataSource.getInstance();

    public static GetPagesUsecaseController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GetPagesUsecaseController();
        }
        return INSTANCE;
    }

    @Override
    public void getLikedPages() {
        // Registering before the request lets the reply reach onLikedPagesReceived.
        BusProvider.getRestBusInstance().register(this);
        dataSource = FbDataSource.getInstance();
        // A new list here drops pages from an earlier run, so a restart does not add them twice.
        pagesList = new PagesList();
        dataSource.getLikedPages();
    }

    @Override
    public void getMoreLikedPages() {
        dataSource = FbDataSource.getInstance();
        BusProvider.getRestBusInstance().register(this);
        dataSource.getMoreLikedPages(nextToken);
    }

    @Subscribe
    public void onLikedPagesReceived(GetPagesEvent getPagesEvent) {
        // TODO : Do error handling.
        if (getPagesEvent.getApiResult() == Result.SUCESS) {
            // For example, 25 pages already held plus a batch of 25 gives 50, and the paging info
            // is overwritten with that of the latest batch.
            pagesList.getData().addAll(getPagesEvent.getPagesList().getData());
            pagesList.setPaging(getPagesEvent.getPagesList().getPaging());
            // Download more pages if possible.
            nextToken = getPagesEvent.getPagesList().getPaging().getCursors().getAfter();
            // Each non-null cursor chains one more request, and the chain ends at the first reply
            // without an after-cursor.
            if (nextToken != null) {
                // Get more pages.
                getMoreLikedPages();
            } else {
                // No more pages to load. Insert existing page to db and send to presenter.
                Log.d("PagesAtivity", "no next token");
                sendPagesToPresenter();
            }

        } else {
            // Failed to fetch page. Send the pages already loaded to db and to presenter if any.
            sendPagesToPresenter();
        }
    }

    /**
     * Posts nothing itself: it starts the database insert and unregisters, so no further
     * GetPagesEvent is handled until getLikedPages or getMoreLikedPages registers again.
     */
    @Override
    public void sendPagesToPresenter() {
        // Insert pages to db.
        new InsertPagesToDbAsync().execute(pagesList);
        // The insert task does not use the REST bus, so unregistering does not wait for it to
        // finish.
        BusProvider.getRestBusInstance().unregister(this);
    }

    private class InsertPagesToDbAsync extends AsyncTask<PagesList, Void, Void> {
        @Override
        protected Void doInBackground(PagesList... pagesLists) {
            // Only the first argument is stored, and sendPagesToPresenter always passes exactly
            // one list.
            DbDataSourceImp.getInstance().insertPage(pagesLists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

}
