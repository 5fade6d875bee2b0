/*
 * Event that carries a page's feed response and a flag for an empty feed, together with the
 * inherited API result.
 */
package me.telsafen.common.events;

import me.telsafen.entities.PageFeed.FeedResponse;

public class GetPageFeedEvent extends BaseEvent {
    FeedResponse feedResponse;
    /**
     * Defaults to false until setIsFeedResultEmpty is called.
     */
    boolean isFeedResultEmpty;

    public FeedResponse getFeedResponse() {
        return feedResponse;
    }

    public void setFeedResponse(FeedResponse feedResponse) {
        this.feedResponse = feedResponse;
    }

    public boolean isFeedResultEmpty() {
        return isFeedResultEmpty;
    }

    public void setIsFeedResultEmpty(boolean isFeedResultEmpty) {
        this.isFeedResultEmpty = isFeedResultEmpty;
    }
}
