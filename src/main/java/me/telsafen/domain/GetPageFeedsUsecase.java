/*
 * Contract for requesting a page's feed and taking the reply event.
 */
package me.telsafen.domain;

import me.telsafen.common.events.GetPageFeedEvent;

public interface GetPageFeedsUsecase {

    void getPagesFeeds(String pageId);

    void onFeedsReceived(GetPageFeedEvent getPageFeedsEvent);

}
