/*
 * Event naming the page whose stored feed changed; GetPageFeedUsecaseController posts it on the
 * database bus once its insert task finishes.
 */
package me.telsafen.common.events;

public class PageFeedUpdatedDbEvent extends BaseEvent {

    String mPageId;

    public PageFeedUpdatedDbEvent(String pageId) {
        mPageId = pageId;
    }

    public String getmPageId() {
        return mPageId;
    }

    public void setmPageId(String mPageId) {
        this.mPageId = mPageId;
    }
}
