/*
 * Contract for the liked-pages presenter: lifecycle hooks and saving a page's selection state.
 */
package me.telsafen.android.fbpagefeed.mvp.presenter;

import me.telsafen.entities.Page.Page;

public interface PagesPresenter {

    public void onCreate();

    public void onStop();

    void onResume();

    void updatePageLikeState(Page page);
}
