/*
 * Contract for loading selected pages from the database and getting them back as a list.
 */
package me.telsafen.domain;

import java.util.ArrayList;

import me.telsafen.entities.Page.Page;

public interface HomePageUsecase extends Usecase {

    // Get Selected Pages from Db.
    void getLikedPagesDb();

    void onSelectedPagesReceiveDb(ArrayList<Page> selectedPageList);
}
