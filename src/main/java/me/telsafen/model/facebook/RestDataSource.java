/*
 * Contract for fetching liked pages and page posts, both first and following batches.
 */
package me.telsafen.model.facebook;

public interface RestDataSource {
    void getLikedPages();

    void getPageFeeds(String pageId);

    void getMoreLikedPages(String nextToken);

    void getMorePageFeeds(String pageId, String nextToken, String until);
}
