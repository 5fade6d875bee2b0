package me.telsafen.android.fbpagefeed.views.support;

import android.support.v7.widget.RecyclerView;

/**
 * Calls hide() once the list has scrolled down past HIDE_THRESHOLD pixels and show() once it has
 * scrolled back up as far.
 */
public abstract class MyRecyclerScroll extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (controlsVisible && scrolledDistance > HIDE_THRESHOLD) {
            hide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (!controlsVisible && scrolledDistance < -HIDE_THRESHOLD) {
            show();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only movement away from the current state counts towards the next switch.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void show();

    public abstract void hide();
}
