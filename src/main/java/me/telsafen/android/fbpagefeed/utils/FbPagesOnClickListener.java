package me.telsafen.android.fbpagefeed.utils;

import android.view.View;

/**
 * Row click callback of the app's adapters; position is the holder's adapter position.
 */
public interface FbPagesOnClickListener {
    void onClick(View view, int position);
}
