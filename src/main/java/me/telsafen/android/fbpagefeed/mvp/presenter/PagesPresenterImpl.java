/*
 * Shows the user's liked pages from the database and refreshes them over the DB bus. onResume
 * subscribes, shows the stored pages at once and starts a fetch through the pages use case. When
 * the PageUpdatedDbEvent arrives, the stored pages are shown again and the subscription ends.
 * updatePageLikeState writes a page's selection flag straight through the content resolver.
 */
package me.telsafen.android.fbpagefeed.mvp.presenter;

import android.content.ContentValues;
import android.util.Log;

import com.squareup.otto.Subscribe;

import java.util.List;

import me.telsafen.android.fbpagefeed.mvp.views.PagesView;
import me.telsafen.common.BusProvider;
import me.telsafen.common.Utils;
import me.telsafen.common.events.PageUpdatedDbEvent;
import me.telsafen.domain.GetPagesUsecaseController;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.modelpersistent.db.DbDataSourceImp;
import me.telsafen.modelpersistent.db.dbprovider.DbConstants;

public class PagesPresenterImpl implements PagesPresenter {


    private final PagesView mPagesView;
    private static final String CLASS_NAME = "PagesPresenterImpl";

    public PagesPresenterImpl(PagesView pagesView) {
        mPagesView = pagesView;

    }

    /**
     * Does nothing; bus registration happens in onResume.
     */
    @Override
    public void onCreate() {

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
    public void onResume() {
        BusProvider.getDbBusInstance().register(this);
        // The loader is shown before the read, so it stays visible when no pages are stored yet.
        mPagesView.showLoading();
        showPagesFromDb();

        GetPagesUsecaseController.getInstance().getLikedPages();
    }

    @Subscribe
    public void onPagesUpdated(PageUpdatedDbEvent pageUpdatedDbEvent) {
        showPagesFromDb();
        try
        {
            BusProvider.getDbBusInstance().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(CLASS_NAME , "UI_BUS_UNREGISTER onPagesReceived");
        }
    }

    public void showPagesFromDb() {
        Log.d("Pages Presenter" , "Pages Presenter");
        List<Page> p = DbDataSourceImp.getInstance().getLikedPages();
        // With no stored pages the view is left untouched, so the loader stays up until the update
        // event brings rows.
        if (p.size() > 0) {
            PagesList pagesList = new PagesList();
            pagesList.getData().clear();
            pagesList.setData(p);
            mPagesView.hideLoading();
            mPagesView.showPages(pagesList);
        }
    }

    @Override
    public void updatePageLikeState(Page page) {
        ContentValues tempValues = new ContentValues();
        tempValues.put("is_page_selected" , page.isPageSelected() ?  1 : 0);
        // Updates the row whose page_id equals the page's id, storing is_page_selected as 1 when
        // the page is selected and 0 otherwise.
        Utils.appContext.getContentResolver().update(DbConstants.CONTENT_URI_PAGES , tempValues , "page_id = "+page.getId() , null);
    }
}
