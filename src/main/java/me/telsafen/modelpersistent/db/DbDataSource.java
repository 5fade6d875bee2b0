/*
 * Contract for the local store of liked pages and their feed posts: saving and reading them,
 * clearing one page's feeds, tracking per-page loaded and first-load flags, and wiping all stored
 * data.
 */
package me.telsafen.modelpersistent.db;

import java.util.List;

import me.telsafen.entities.Page.Page;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.entities.PageFeed.Feed;

public interface DbDataSource {
    void insertPage(PagesList pagesList);

    List<Page> getLikedPages();

    List<Page> getSelectedLikePages();

    List<Feed> getPageFeeds(String id);

    void deleteFeedsForPageId(String pageId);

    void insertFeedsForPage(String pageId, List<Feed> apiFeedList);

    boolean isPageFeedLoaded(String pageId);


    boolean isPageFirstTimeLoad(String pageId);

    void setPageLoadedForFirstTime(String pageId);


    void deleteAllAppData();
}
