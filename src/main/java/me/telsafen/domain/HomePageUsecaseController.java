/*
 * Passes selected pages received on the database bus on to the UI bus, then stops listening on the
 * database bus.
 */
package me.telsafen.domain;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import me.telsafen.common.BusProvider;
import me.telsafen.entities.Page.Page;

public class HomePageUsecaseController implements HomePageUsecase {

    @Override
    public void getLikedPagesDb() {

    }

    /**
     * Handles one delivery: after posting the list to the UI bus it unregisters, so later lists
     * are not passed on unless it is registered again.
     */
    @Subscribe
    @Override
    public void onSelectedPagesReceiveDb(ArrayList<Page> selectedPageList) {
        BusProvider.getUIBusInstance().post(selectedPageList);
        BusProvider.getDbBusInstance().unregister(this);
    }

    @Override
    public void execute() {

    }
}
