/*
 * Gives every RecyclerView item the same margin on all four sides, read once from resources when
 * the decoration is built.
 */
package me.telsafen.android.fbpagefeed.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.telsafen.android.fbpagefeed.R;

/**
 * Insets every item of a RecyclerView by R.dimen.card_insets on each side.
 */
public class RecyclerInsetsDecoration extends RecyclerView.ItemDecoration {

    private final int mInsets;

    public RecyclerInsetsDecoration(Context context) {
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.card_insets);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item pads itself, so two neighbours end up two insets apart while the list edges
        // get one.
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
