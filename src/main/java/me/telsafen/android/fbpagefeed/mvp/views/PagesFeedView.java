/*
 * Operations the feed presenter calls on its screen: loading, error and empty-state toggles, full
 * or appended feed display, a list-emptiness check and a context.
 */
package me.telsafen.android.fbpagefeed.mvp.views;

import android.content.Context;

import java.util.List;

import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.entities.PageFeed.FeedList;

public interface PagesFeedView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    void hideError();

    void showFeeds(FeedList postList);

    Context getContext();

    void appendFeeds(List<Feed> feeds);

    boolean isTheListEmpty();

    void showNoFeedsLayout();

    void hideNoFeedsLayout();
}
