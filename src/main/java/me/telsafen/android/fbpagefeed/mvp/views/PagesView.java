/*
 * Screen operations the pages presenter uses: loading and error toggles and showing a page list.
 */
package me.telsafen.android.fbpagefeed.mvp.views;

import me.telsafen.entities.Page.PagesList;

public interface PagesView  {

    void showLoading();

    void hideLoading();

    void showError(String localizedMessage);

    void hideError();

    void showPages(PagesList pagesList);
}
