/*
 * Connects PageFeedFragment's three view fields to views in its layout. bind looks up each
 * required view by id and casts it to the field's type; unbind clears the same fields, so the
 * fragment holds no views afterwards.
 */
package me.telsafen.android.fbpagefeed.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.telsafen.android.fbpagefeed.R;

public class PageFeedFragment$$ViewBinder<T extends PageFeedFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.recycler_feeds, "field 'mFeedsRecyclerView'");
    target.mFeedsRecyclerView = finder.castView(view, R.id.recycler_feeds, "field 'mFeedsRecyclerView'");
    view = finder.findRequiredView(source, R.id.feed_progress, "field 'mFeedProgress'");
    target.mFeedProgress = finder.castView(view, R.id.feed_progress, "field 'mFeedProgress'");
    view = finder.findRequiredView(source, R.id.tvNoFeedsFromPage, "field 'noFeedsTextView'");
    target.noFeedsTextView = finder.castView(view, R.id.tvNoFeedsFromPage, "field 'noFeedsTextView'");
  }

  @Override public void unbind(T target) {
    target.mFeedsRecyclerView = null;
    target.mFeedProgress = null;
    target.noFeedsTextView = null;
  }
}
