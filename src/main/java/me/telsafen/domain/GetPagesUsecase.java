/*
 * Contract for fetching liked pages in successive requests and passing the collected list on.
 */
package me.telsafen.domain;

import me.telsafen.common.events.GetPagesEvent;

public interface GetPagesUsecase {

    // Get Pages from REST.
    void onLikedPagesReceived(GetPagesEvent getPagesEvent);

    void getLikedPages();

    void getMoreLikedPages();

    void sendPagesToPresenter();
}
