/*
 * Shows a list of pages, each row holding the page name, a selection marker image and a cover
 * loaded by Glide. The Context for Glide is taken from the parent in onCreateViewHolder, which
 * runs before any bind. Clicks go to the FbPagesOnClickListener each holder keeps from its
 * creation, and setFilter swaps in a copy of a new list and redraws.
 */
package me.telsafen.android.fbpagefeed.views.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.telsafen.android.fbpagefeed.R;
import me.telsafen.android.fbpagefeed.utils.FbPagesOnClickListener;
import me.telsafen.entities.Page.Page;

public class PagesLikedAdapter extends RecyclerView.Adapter<PagesLikedAdapter.PagesViewHolder> {

    private List<Page> pageList;
    private Context context;

    public FbPagesOnClickListener fbPagesOnClickListener;

    public PagesLikedAdapter(List<Page> pageList) {
        this.pageList = pageList;
    }

    public List<Page> getPageList() {
        return pageList;
    }

    public void setFbPagesOnClickListener(FbPagesOnClickListener fbPagesOnClickListener) {
        this.fbPagesOnClickListener = fbPagesOnClickListener;
    }

    @Override
    public PagesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_page, viewGroup, false);
        // Saved here for the Glide call in onBindViewHolder.
        context = viewGroup.getContext();
        return new PagesViewHolder(rowView, fbPagesOnClickListener);
    }

    @Override
    public void onBindViewHolder(PagesViewHolder holder, int position) {
        Page page = pageList.get(position);
        holder.titleTextView.setText(page.getName());
        // The marker image resource comes from the Page, so a row's selected look changes only
        // when its Page changes and the row is rebound.
        holder.pageSelectedIndicator.setImageResource(page.getSelectedIndicatorImage());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Gives each cover a distinct transition name, such as cover3 for position 3, for
            // shared-element transitions; this API exists only from Lollipop on.
            holder.coverImageView.setTransitionName("cover" + position);
        }

        String posterURL = page.getPicture().getData().getUrl();
        Glide.with(context)
                .load(posterURL)
                .into(holder.coverImageView);
    }

    @Override
    public int getItemCount() {
        return pageList.size();
    }

    class PagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView coverImageView, pageSelectedIndicator;
        private final FbPagesOnClickListener onClickListener;

        public PagesViewHolder(View itemView, FbPagesOnClickListener onClickListener) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.item_movie_title);
            coverImageView = (ImageView) itemView.findViewById(R.id.item_movie_cover);
            pageSelectedIndicator = (ImageView) itemView.findViewById(R.id.imgViewPageSelectedIndicator);
            coverImageView.setDrawingCacheEnabled(true);
            itemView.setOnClickListener(this);
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            // Reports the row's adapter position; the listener must have been set before this
            // holder was made.
            onClickListener.onClick(v, getAdapterPosition());
        }
    }

    /**
     * Copies into a new ArrayList, so later changes to the passed list do not reach the adapter;
     * getPageList then returns this copy.
     */
    public void setFilter(List<Page> pageList) {
        this.pageList = new ArrayList<>();
        this.pageList.addAll(pageList);
        notifyDataSetChanged();
    }
}
