/*
 * Lifecycle contract for the presenter that loads one page's feed.
 */
package me.telsafen.android.fbpagefeed.mvp.presenter;

public interface PagesFeedPresenter {

    public void onStop();
    public void onStart();
}
