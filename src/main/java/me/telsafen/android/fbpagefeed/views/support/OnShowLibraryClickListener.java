/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package me.telsafen.android.fbpagefeed.views.support;

public interface OnShowLibraryClickListener {
    void onShowLibraryClicked();
}
