// Stand-in for Flurry's stream-ads RecyclerView adapter (ad service, not served here). It serves
// no ads: it shows exactly the wrapped adapter's rows, follows its changes, and maps every
// position back to the same wrapped position.
package com.yahoo.mobile.library.streamads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.flurry.android.ads.FlurryAdTargeting;
import com.yahoo.mobile.library.streamads.positioning.LinearIntervalAdPositioner;

public class FlurryAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    @SuppressWarnings("unchecked")
    private FlurryAdRecyclerAdapter(RecyclerView.Adapter<?> wrapped) {
        this.wrapped = (RecyclerView.Adapter<RecyclerView.ViewHolder>) wrapped;
        this.wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Context, view binder and ad space name are ignored here; the library uses them to load and
     * bind ads for that space.
     */
    public static Builder from(Context context, RecyclerView.Adapter<?> adapter, NativeAdViewBinder viewBinder,
                               String adSpaceName) {
        return new Builder(adapter);
    }

    /** With no ad rows, an adapter position is the wrapped adapter's position. */
    public int getOriginalPosition(int position) {
        return position;
    }

    /**
     * Both do nothing in this stub, as no ads are ever fetched or held.
     */
    public void refreshAds() {
    }

    public void destroyAds() {
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, getOriginalPosition(position));
    }

    public static class Builder {
        private final RecyclerView.Adapter<?> adapter;

        Builder(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        /**
         * All three setters ignore their argument, so no ad positioning, targeting or automatic
         * destruction takes effect, unlike the library builder.
         */
        public Builder setAdPositioner(LinearIntervalAdPositioner positioner) {
            return this;
        }

        public Builder setTargeting(FlurryAdTargeting targeting) {
            return this;
        }

        public Builder setAutoDestroy(boolean autoDestroy) {
            return this;
        }

        public FlurryAdRecyclerAdapter build() {
            return new FlurryAdRecyclerAdapter(adapter);
        }
    }
}
