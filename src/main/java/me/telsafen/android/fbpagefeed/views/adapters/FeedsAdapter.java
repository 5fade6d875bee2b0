/*
 * Feeds a RecyclerView with post rows and spinner rows, and asks for more data as the user nears
 * the end of the list. The constructor attaches a scroll listener that fires OnLoadMoreListener
 * once, then stays quiet through the loading flag until setLoaded clears it. getItemViewType picks
 * a row type per position, with a null entry becoming a spinner row. onCreateViewHolder inflates
 * that row, and onBindViewHolder fills post rows from the Feed, loading its picture through Glide
 * scaled to the row's width. Rows report clicks through the FbPagesOnClickListener they receive
 * when created, so that listener must be set before holders are made.
 */
package me.telsafen.android.fbpagefeed.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import me.telsafen.android.fbpagefeed.R;
import me.telsafen.android.fbpagefeed.utils.FbPagesOnClickListener;
import me.telsafen.android.fbpagefeed.views.support.OnLoadMoreListener;
import me.telsafen.common.Constants;
import me.telsafen.entities.PageFeed.Feed;

public class FeedsAdapter extends RecyclerView.Adapter {
    /**
     * Handed to each new FeedViewHolder at creation, so changing it later reaches only holders
     * created afterwards.
     */
    public FbPagesOnClickListener fbPagesOnClickListener;
    /**
     * View type codes: VIEW_ITEM for a real Feed, VIEW_PROG for a null entry drawn as a spinner
     * row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * The caller's own list, not a copy; edits the caller makes to it appear once a notify call
     * rebinds the rows.
     */
    private List<Feed> feedList;
    private Context context;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called; while it is set,
     * scrolling requests nothing more.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Fragment fragmentContext;

    /**
     * How close to the end a load fires: with 20 items, the request goes out once the last visible
     * position reaches 15.
     */
    private int visibleThreshold = 5;

    public FeedsAdapter(List<Feed> feedList, Fragment fragmentContext, Context context,
                        RecyclerView recyclerView) {
        this.feedList = feedList;
        this.fragmentContext = fragmentContext;

        // GridLayoutManager extends LinearLayoutManager, so grid layouts pass this check too; any
        // other layout manager gets no scroll listener and never asks for more.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // The layout manager counts the items of the adapter set on the
                            // RecyclerView, so when this adapter is wrapped, the count includes
                            // the wrapper's extra rows.
                            totalItemCount = linearLayoutManager.getItemCount();
                            // Once the item count passes PAGE_FEED_LIST_SIZE, scrolling never
                            // triggers another load.
                            if(totalItemCount<=Constants.PAGE_FEED_LIST_SIZE)
                            {
                                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                // Example: 20 items with last visible position 15 gives 20 <= 15 +
                                // 5, so one load is requested and loading is set.
                                if (!loading
                                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                    }
                                    // Set even when no listener is registered, so later scrolls
                                    // stay silent until setLoaded.
                                    loading = true;
                                }
                            }

                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how a spinner row is placed in the list.
        return feedList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public List<Feed> getPageList() {
        return feedList;
    }

    /**
     * Adds to the current list in place, so any caller holding the same list sees the new entries
     * as well; notifyDataSetChanged then rebinds every row.
     */
    public void appendPageList(List<Feed> feedList) {
        this.feedList.addAll(feedList);
        notifyDataSetChanged();
    }

    public void setFbPagesOnClickListener(FbPagesOnClickListener fbPagesOnClickListener) {
        this.fbPagesOnClickListener = fbPagesOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feed, viewGroup, false);
            // The holder keeps whatever listener is set at this moment.
            vh = new FeedViewHolder(v, fbPagesOnClickListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progressbar, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedViewHolder) {
            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            Feed feed = feedList.get(position);
            // Visibility is set from the Feed on every bind, so a recycled holder is reset for
            // each row, including an image hidden by an earlier failed load.
            feedViewHolder.feedImage.setVisibility(feed.getFeedImgVisibilityState());
            feedViewHolder.feedName.setVisibility(feed.getFeedNameVisibilityState());
            feedViewHolder.feedMessage.setVisibility(feed.getFeedMessageVisibilityState());

            feedViewHolder.feedName.setText(feed.getName());
            feedViewHolder.feedMessage.setText(feed.getMessage());
            feedViewHolder.feedTime.setText(feed.getFeedRelativeCreatedTime());

            String posterURL = feed.getFullPicture();
            // Glide is tied to the fragment, so requests follow its lifecycle; white fills the
            // image while loading and on error.
            Glide.with(fragmentContext)
                    .load(posterURL)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(new BitmapImageViewTarget(feedViewHolder.feedImage) {
                        @Override
                        public void onResourceReady(Bitmap drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);
                            // Rescales to the view's current width, keeping the aspect ratio: a
                            // 400x300 bitmap in a 1080-pixel-wide view becomes 1080x810, with the
                            // height truncated by the int cast.
                            int desiredWidth = view.getWidth();
                            double scaledHeight = ((double) drawable.getHeight() / (double) drawable.getWidth()) * desiredWidth;
                            int desiredHeight = (int) scaledHeight;
                            Bitmap new_bitmap = Bitmap.createScaledBitmap(drawable, desiredWidth, desiredHeight, false);
                            view.setImageBitmap(new_bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed image hides the view; the next bind shows it again if the
                            // Feed's state says so.
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }
                    });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, null spinner entries included.
        return feedList.size();
    }

    /**
     * Replaces the list reference rather than copying, so later edits to the passed list show up
     * here after a notify call.
     */
    public void updateList(List<Feed> feedList) {
        this.feedList = feedList;
        notifyDataSetChanged();
    }

    /**
     * Must be called after each load finishes, or no further load is ever requested.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Builds a Glide transformation that does the same width-fit scaling as onResourceReady, but
     * inside Glide's pipeline, ignoring the outWidth and outHeight that Glide proposes.
     */
    public static class ImageTransformation {
        public static Transformation getTransformation(Context context, final ImageView imageView) {
            return new BitmapTransformation(context) {
                @Override
                public String getId() {
                    // Glide uses this id string to tell the transformation apart in its cache
                    // keys.
                    return "transformation desiredWidth";
                }

                @Override
                protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

                    int desiredWidth = imageView.getWidth();
                    double scaledHeight = ((double) source.getHeight() / (double) source.getWidth()) * desiredWidth;
                    int desiredHeight = (int) scaledHeight;
                    return Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                }
            };
        }

    }

    /**
     * Holder for a spinner row; onBindViewHolder only makes its bar indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FbPagesOnClickListener onClickListener = null;
        TextView feedName, feedMessage, feedTime;
        ImageView feedImage;

        public FeedViewHolder(View itemView, FbPagesOnClickListener onClickListener) {
            super(itemView);
            feedName = (TextView) itemView.findViewById(R.id.item_feed_name);
            feedMessage = (TextView) itemView.findViewById(R.id.item_feed_message);
            feedTime = (TextView) itemView.findViewById(R.id.item_feed_time);
            feedImage = (ImageView) itemView.findViewById(R.id.item_feed_cover);
            itemView.setOnClickListener(this);
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the row's position in the adapter attached to the
            // RecyclerView, which may differ from its index in feedList.
            onClickListener.onClick(v, getAdapterPosition());
        }
    }
}
