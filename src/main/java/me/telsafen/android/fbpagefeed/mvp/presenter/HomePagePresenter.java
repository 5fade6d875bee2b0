/*
 * Contract for the home screen presenter: lifecycle hooks, plus fetching liked pages and receiving
 * them as a list.
 */
package me.telsafen.android.fbpagefeed.mvp.presenter;

import java.util.ArrayList;

import me.telsafen.entities.Page.Page;

public interface HomePagePresenter  {

    public void onCreate();

    public void onStop();

    void onResume();

    void getLikedPages();


    void onLikedPagesReceived(ArrayList<Page> arrayList);
}
