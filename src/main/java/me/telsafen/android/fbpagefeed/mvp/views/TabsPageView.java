/*
 * Screen that shows liked pages as tabs from a list.
 */
package me.telsafen.android.fbpagefeed.mvp.views;

import java.util.List;

import me.telsafen.entities.Page.Page;

public interface TabsPageView {
    void showLikesPagesTabs(List<Page> arrayList);
}
