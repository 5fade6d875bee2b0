/*
 * Feeds liked pages to the tabs view by two paths. getLikedPages reads the selected pages from the
 * database singleton synchronously and pushes them straight to the view. onLikedPagesReceived is
 * an Otto subscriber on the UI bus that forwards a posted ArrayList<Page> to the same view method.
 * Registration happens in onCreate and onResume, and it ends in onStop or right after the first
 * list is delivered.
 */
package me.telsafen.android.fbpagefeed.mvp.presenter;

import android.util.Log;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.telsafen.android.fbpagefeed.mvp.views.TabsPageView;
import me.telsafen.common.BusProvider;
import me.telsafen.domain.HomePageUsecase;
import me.telsafen.domain.HomePageUsecaseController;
import me.telsafen.entities.Page.Page;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

public class HomePagePresenterImpl implements HomePagePresenter {


    private static final String CLASS_NAME = "HomePagePresenterImpl";
    private final TabsPageView mTabsPageView;
    HomePageUsecase homePageUsecase;
    private DbDataSourceImp dbDataSource;

    public HomePagePresenterImpl(TabsPageView tabsPageView) {
        mTabsPageView = tabsPageView;
        homePageUsecase = new HomePageUsecaseController();
    }

    @Override
    public void onCreate() {
        BusProvider.getUIBusInstance().register(this);
    }

    @Override
    public void onStop() {
        try
        {
            // Otto's unregister throws when this object is not registered, as after
            // onLikedPagesReceived has already unregistered it; catching keeps onStop from
            // failing.
            BusProvider.getUIBusInstance().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(CLASS_NAME , "UI_BUS_UNREGISTER onStop");
        }
    }

    @Override
    public void onResume() {
        BusProvider.getUIBusInstance().register(this);
    }

    /**
     * Otto routes any ArrayList posted on the UI bus here by parameter type; unregistering after
     * the list is shown makes delivery one-shot until the next onResume.
     */
    @Override
    @Subscribe
    public void onLikedPagesReceived(ArrayList<Page> arrayList) {
        mTabsPageView.showLikesPagesTabs(arrayList);
        try
        {
            BusProvider.getUIBusInstance().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(CLASS_NAME , "UI_BUS_UNREGISTER onLikedPAgesREcieved");
        }
    }

    @Override
    public void getLikedPages() {
        dbDataSource = DbDataSourceImp.getInstance();
        List<Page> likedPagesList = dbDataSource.getSelectedLikePages();
        mTabsPageView.showLikesPagesTabs(likedPagesList);

    }


}
