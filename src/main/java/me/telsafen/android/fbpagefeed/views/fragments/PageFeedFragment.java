/*
 * Shows the posts of one page, named by the page_id argument, in a RecyclerView whose adapter
 * wraps FeedsAdapter in a Flurry ad adapter. onActivityCreated picks the layout by orientation and
 * builds both adapters. It then either calls the presenter's onStart or restores the list saved in
 * onSaveInstanceState. The presenter reports back through the PagesFeedView methods, and
 * appendFeeds refills adapterData, the same list FeedsAdapter displays. Row clicks open the post's
 * link in a custom tab.
 */
package me.telsafen.android.fbpagefeed.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.ads.FlurryAdTargeting;
import com.yahoo.mobile.library.streamads.FlurryAdRecyclerAdapter;
import com.yahoo.mobile.library.streamads.NativeAdViewBinder;
import com.yahoo.mobile.library.streamads.positioning.LinearIntervalAdPositioner;

import java.util.ArrayList;
import java.util.List;

import me.telsafen.android.fbpagefeed.R;
import me.telsafen.android.fbpagefeed.mvp.presenter.PagesFeedPresenter;
import me.telsafen.android.fbpagefeed.mvp.presenter.PagesFeedPresenterImpl;
import me.telsafen.android.fbpagefeed.mvp.views.PagesFeedView;
import me.telsafen.android.fbpagefeed.utils.FbPagesOnClickListener;
import me.telsafen.android.fbpagefeed.utils.RecyclerInsetsDecoration;
import me.telsafen.android.fbpagefeed.utils.chromecustomtabs.CustomTabActivityHelper;
import me.telsafen.android.fbpagefeed.views.adapters.FeedsAdapter;
import me.telsafen.android.fbpagefeed.views.support.OnLoadMoreListener;
import me.telsafen.common.Utils;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.entities.PageFeed.FeedList;

import org.parceler.Parcels;

public class PageFeedFragment extends BaseFragment implements PagesFeedView, FbPagesOnClickListener {

    @Bind(R.id.recycler_feeds)
    RecyclerView mFeedsRecyclerView;
    @Bind(R.id.feed_progress)
    ProgressBar mFeedProgress;

    @Bind(R.id.tvNoFeedsFromPage)
    TextView noFeedsTextView;
    FeedList mFeedListData;
    PagesFeedPresenter pagesFeedPresenter;
    /**
     * Holds either a two-column GridLayoutManager or a vertical LinearLayoutManager, depending on
     * orientation.
     */
    LinearLayoutManager mGridLayoutManager;

    String pageId;

    private FeedsAdapter feedsAdapter;
    private FlurryAdRecyclerAdapter adsAdapter;
    /**
     * The list FeedsAdapter shows, shared rather than copied, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<Feed> adapterData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; pageId comes from its page_id key
        // and is passed to the presenter.
        pageId = getArguments().getString("page_id");
        View view = inflater.inflate(R.layout.fragment_pages_feed, container, false);
        // Fills the @Bind fields through PageFeedFragment$$ViewBinder; they are usable only after
        // this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NativeAdViewBinder viewBinder = new NativeAdViewBinder.ViewBinderBuilder()
                .setAdLayoutId(R.layout.list_item_ad)
                .setHeadlineTextId(R.id.ad_headline)
                .setDescriptionTextId(R.id.ad_description)
                .setSourceTextId(R.id.ad_source)
                .setBrandingLogoImageId(R.id.sponsored_image)
                .setAppStarRatingImageId(R.id.app_rating_image)
                .setAdImageId(R.id.ad_image)
                .build();

        FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
        flurryAdTargeting.setEnableTestAds(false);

        // Landscape gets a two-column grid with inset decoration; any other orientation gets a
        // vertical list.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mFeedsRecyclerView.setLayoutManager(mGridLayoutManager);
            mFeedsRecyclerView.addItemDecoration(new RecyclerInsetsDecoration(getActivity()));

        } else {
            mGridLayoutManager = new LinearLayoutManager(getActivity());
            mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mFeedsRecyclerView.setLayoutManager(mGridLayoutManager);
        }
        mFeedsRecyclerView.setHasFixedSize(true);
        pagesFeedPresenter = new PagesFeedPresenterImpl(this, pageId);

        /******Set adapter******/
        adapterData = new ArrayList<>();
        // Created after the layout manager is set, because the FeedsAdapter constructor reads it
        // to decide whether to attach its scroll listener.
        feedsAdapter = new FeedsAdapter(adapterData, this, getActivity(), mFeedsRecyclerView);

        // Wrap the feed adapter with an ads adapter specifying ad placement
        adsAdapter =
                FlurryAdRecyclerAdapter.from(getActivity(), feedsAdapter, viewBinder, "NativeAd")
                        .setAdPositioner(new LinearIntervalAdPositioner(3, 4))
                        .setTargeting(flurryAdTargeting)
                        .setAutoDestroy(false)
                        .build();

        // Set before setAdapter, so the first holders created already carry this listener.
        feedsAdapter.setFbPagesOnClickListener(this);
        mFeedsRecyclerView.setAdapter(adsAdapter);

        feedsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
        //get data if its first launch, else load data from saved instance states
        if (savedInstanceState == null) {
            pagesFeedPresenter.onStart();
        } else {
            // Passing the restored list to updateList keeps the fragment and the adapter sharing
            // one list.
            adapterData = Parcels.unwrap(savedInstanceState.getParcelable("main"));
            feedsAdapter.updateList(adapterData);
            // An empty restored list, such as one saved before any data arrived, calls onStart as
            // on a first launch.
            if (adapterData.size() > 0) {
                adsAdapter.refreshAds();
            } else {
                pagesFeedPresenter.onStart();
            }

        }
        Log.d("Feed", "onactivity create");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Feed", "onstart");
    }

    @Override
    public void onStop() {
        super.onStop();
        pagesFeedPresenter.onStop();
    }

    @Override
    public void showFeeds(FeedList feedList) {

    }

    @Override
    public void appendFeeds(List<Feed> moreFeedList) {
        // The list is cleared first, so moreFeedList replaces what was shown; null entries are
        // kept as spinner rows and skipped when metadata is set.
        adapterData.clear();
        adapterData.addAll(moreFeedList);
        for (Feed feed : adapterData) {
            if (feed != null)
                Utils.setMetaDataForPageFeed(feed);
        }
        feedsAdapter.notifyDataSetChanged();
        adsAdapter.refreshAds();
    }

    @Override
    public void showLoading() {
        mFeedProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoFeedsLayout() {
        noFeedsTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoFeedsLayout() {
        noFeedsTextView.setVisibility(View.GONE);
    }


    @Override
    public void hideLoading() {
        mFeedProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean isTheListEmpty() {
        // Checks the shared list, so null spinner entries count as items.
        return adapterData.size() == 0;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void onClick(View v, int position) {
        // The click position counts ad rows; getOriginalPosition converts it to an index into
        // adapterData. Rows without a link (stored as "") do nothing.
        if (!TextUtils.isEmpty(adapterData.get(adsAdapter.getOriginalPosition(position)).getLink())) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            // The link opens in a custom tab; the fallback passed here starts a plain ACTION_VIEW
            // intent, for the helper to use instead.
            CustomTabActivityHelper.openCustomTab(
                    getActivity(), customTabsIntent,
                    Uri.parse(adapterData.get(adsAdapter.getOriginalPosition(position)).getLink()),
                    new CustomTabActivityHelper.CustomTabFallback() {
                        @Override
                        public void openUri(Activity activity, Uri uri) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole shared list, null entries included, under main, the key that
        // onActivityCreated reads back.
        outState.putParcelable("main", Parcels.wrap(adapterData));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onActivityCreated, so ads refresh again on a first show.
        adsAdapter.refreshAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads are released only when the activity is finishing, so a fragment destroyed for a
        // configuration change does not release them; errors from the release are printed and
        // ignored.
        if (getActivity().isFinishing()) {
            try {
                if (adsAdapter != null) {
                    adsAdapter.destroyAds();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
