/*
 * Shows the user's liked pages in a grid where tapping a card toggles its selection, and a
 * floating done button tells the hosting activity that selection is finished. On a fresh start the
 * presenter loads pages and calls back showPages, which counts selected pages, shows or hides the
 * button and refills pageListData, the list the adapter was built on. After recreation that list
 * is restored from the saved bundle and passed through showPages instead. Each tap updates the
 * page through the presenter and adjusts the running count. A search box filters pageListData by
 * name into the adapter, and two intro overlays run in turn: the card intro, then a snackbar hint,
 * then the button intro.
 */
package me.telsafen.android.fbpagefeed.views.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import java.util.ArrayList;
import java.util.List;

import me.telsafen.android.fbpagefeed.FacebookPageNewsApp;
import me.telsafen.android.fbpagefeed.R;
import me.telsafen.android.fbpagefeed.mvp.presenter.PagesPresenterImpl;
import me.telsafen.android.fbpagefeed.mvp.views.PagesView;
import me.telsafen.android.fbpagefeed.utils.FbPagesOnClickListener;
import me.telsafen.android.fbpagefeed.utils.RecyclerInsetsDecoration;
import me.telsafen.android.fbpagefeed.views.adapters.PagesLikedAdapter;
import me.telsafen.android.fbpagefeed.views.support.MyRecyclerScroll;
import me.telsafen.android.fbpagefeed.views.support.OnPagesSelectedListener;
import me.telsafen.common.Utils;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.Page.PagesList;

import org.parceler.Parcels;

public class PagesListFragment extends BaseFragment implements PagesView, FbPagesOnClickListener,
        MaterialIntroListener, SearchView.OnQueryTextListener {

    /**
     * Set in onAttach from the host context; used only when the done button is clicked.
     */
    OnPagesSelectedListener mOnPagesSelectedListener;
    @Bind(R.id.recycler_liked_pages)
    RecyclerView likedPagesRecyclerView;
    @Bind(R.id.bDoneSelectingPages)
    FloatingActionButton buttonPageSelected;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_main_progress)
    ProgressBar progressBar;
    @Bind(R.id.snackbarPosition)
    CoordinatorLayout coordinatorLayout;

    /**
     * The adapter is built on this list, and showPages clears and refills it in place so that
     * reference stays valid; search filters read it as the unfiltered source.
     */
    List<Page> pageListData;
    PagesList pagesList;
    private PagesPresenterImpl presenter;
    /**
     * Number of selected pages: recomputed in full by showPages and moved by one per tap in
     * onClick; it decides whether the done button is visible.
     */
    private int likedPagesCount;
    private PagesLikedAdapter pagesLikedAdapter;
    private GridLayoutManager mGridLayoutManager;
    /* view vars */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private MenuItem mSearchAction;
    private boolean isSearchOpened = false;
    private EditText edtSeach;
    private boolean loading = true;
    private SearchView searchView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookPageNewsApp.getInstance().trackScreenView(PagesListFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_pages, container, false);

        // Binding has to come before any use of the annotated view fields below.
        ButterKnife.bind(this, v);

        // recycler view decoration
        likedPagesRecyclerView.addItemDecoration(new RecyclerInsetsDecoration(getActivity()));
        likedPagesRecyclerView.setHasFixedSize(true);

        // MVP presenter
        presenter = new PagesPresenterImpl(this);

        // liked pages recycler view
        pageListData = new ArrayList<>();
        // The adapter shares pageListData, so refilling that list and calling notifyDataSetChanged
        // is enough to redraw it.
        pagesLikedAdapter = new PagesLikedAdapter(pageListData);
        pagesLikedAdapter.setFbPagesOnClickListener(this);
        likedPagesRecyclerView.setAdapter(pagesLikedAdapter);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Toolbar and action bar initialization
        toolbar.setTitle("Pages");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Read after setSupportActionBar so it returns the toolbar just installed; the null check
        // guards the case where no action bar is available.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24dp);
        }

        // floating button animation on scroll
        likedPagesRecyclerView.addOnScrollListener(new MyRecyclerScroll() {
            @Override
            public void show() {
                buttonPageSelected.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void hide() {
                // Slides the button down by its own height plus a 16 dp margin in pixels, moving
                // it out of its resting place; show returns it to translation 0.
                buttonPageSelected.animate()
                        .translationY(buttonPageSelected.getHeight() + Utils.getPixelForDp(16))
                        .setInterpolator(new AccelerateInterpolator(2)).start();
            }
        });

        /* recycler view grid layout manager */
        // more columns in landscape orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
            likedPagesRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            likedPagesRecyclerView.setLayoutManager(mGridLayoutManager);
        }

        // data fetching
        if (savedInstanceState == null) {
            presenter.onResume();
        } else {
            List<Page> restored = Parcels.unwrap(savedInstanceState.getParcelable("example"));
            PagesList modified = new PagesList();
            modified.setData(restored);
            showPages(modified);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment receives no onCreateOptionsMenu callback and the search
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container context has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // A host that does not implement the listener fails here at attach time rather than
            // later on the first done click.
            mOnPagesSelectedListener = (OnPagesSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @OnClick(R.id.bDoneSelectingPages)
    public void onClickDoneSelectingPages(View view) {
        // getCurrentFocus can return null when no view has focus; any exception while hiding the
        // keyboard is printed and the listener is still notified below.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOnPagesSelectedListener.onPagesSelected();
    }

    @Override
    public void showPages(PagesList pages) {

        // Example: 5 pages of which 2 are selected give likedPagesCount 2, so the done button is
        // shown.
        loading = true;
        likedPagesCount = 0;
        this.pagesList = pages;

        // calculate the liked pages count
        for (Page page : pages.getData()) {
            if (page.isPageSelected()) {
                likedPagesCount++;
            }
        }

        if (likedPagesCount > 0) {
            buttonPageSelected.show();
        } else {
            buttonPageSelected.hide();
        }

        // Clearing and refilling rather than assigning a new list keeps the adapter and the search
        // filter working on the same list object.
        pageListData.clear();
        pageListData.addAll(pages.getData());

        pagesLikedAdapter.notifyDataSetChanged();

        // Posting defers the intro until the RecyclerView has laid out the new items, so
        // getChildAt(0) can find the first card.
        likedPagesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                showSelectedLikedPageIntro();
            }
        });
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void hideError() {
    }

    @Override
    public void onClick(View view, int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            Log.d((position) + " - position", pagesLikedAdapter.getPageList().size() + " - size");
            // The position indexes the adapter's current list, which after a search holds only the
            // filtered pages.
            Page page = pagesLikedAdapter.getPageList().get(position);
            page.toggleSelection();

            presenter.updatePageLikeState(page);
            // increment or decrement liked page count
            likedPagesCount = page.isPageSelected() ? likedPagesCount + 1 : likedPagesCount - 1;

            pagesLikedAdapter.notifyDataSetChanged();

            // hide or show the fab button
            if (buttonPageSelected.isShown() && likedPagesCount == 0) {
                buttonPageSelected.hide();
            } else if (!buttonPageSelected.isShown() && likedPagesCount > 0) {
                buttonPageSelected.show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the full list, selection states included, under the key that onActivityCreated
        // reads back.
        outState.putParcelable("example", Parcels.wrap(pageListData));
        super.onSaveInstanceState(outState);
    }

    /**
     * After the card intro, shows a hint and then the intro for the done button
     *
     * @param viewId view identifier
     */
    @Override
    public void onUserClicked(String viewId) {

        // Only the card intro is handled; a click on the button intro ends the sequence.
        switch (viewId) {
            case "INTRO_CARD":
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Select more pages you like to the favorite list.", Snackbar.LENGTH_SHORT);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Starting the button intro on dismissal makes it follow the hint instead
                        // of overlapping it.
                        clickOnFABButtonIntro();
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                    }
                });

                snackbar.show();
                break;
        }
    }

    /**
     * Does nothing when no card is laid out yet; exceptions from building the overlay are printed
     * so the page list still shows.
     */
    private void showSelectedLikedPageIntro() {

        try {
            if (likedPagesRecyclerView.getChildAt(0) != null) {
                new MaterialIntroView.Builder(getActivity())
                        .enableDotAnimation(true)
                        .setFocusGravity(FocusGravity.CENTER)
                        .setFocusType(Focus.ALL)
                        .enableFadeAnimation(true)
                        .setListener(this)
                        .performClick(true)
                        .dismissOnTouch(true)
                        .setInfoText("Click on the page to add it to your favorites list.")
                        .setTarget(likedPagesRecyclerView.getChildAt(0))
                        .setUsageId("INTRO_CARD").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickOnFABButtonIntro() {

        try {
            // Targets the done button, so the overlay points at the button wherever it currently
            // sits on screen.
            new MaterialIntroView.Builder(getActivity())
                    .enableDotAnimation(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.ALL)
                    .enableFadeAnimation(true)
                    .dismissOnTouch(true)
                    .setListener(this)
                    .performClick(true)
                    .setInfoText("Click here to see news from your favorite pages.")
                    .setTarget(buttonPageSelected)
                    .setUsageId("INTRO_FAB")
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The action bar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_library, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view is the SearchView whose text changes drive
        // onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;  // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // restore the unfiltered list
                pagesLikedAdapter.setFilter(pageListData);
                return true;  // Return true to collapse action view
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mSearchAction = menu.findItem(R.id.action_search);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change filters the full list, not the previous result, so deleting characters
        // widens the matches again.
        final List<Page> filteredModelList = filter(pageListData, newText);
        pagesLikedAdapter.setFilter(filteredModelList);
        return false;
    }

    /**
     * Case-insensitive substring match on the page name; e.g. "new" matches "Daily News", and an
     * empty query matches every page because any string contains "".
     */
    private List<Page> filter(List<Page> models, String query) {
        query = query.toLowerCase();

        final List<Page> filteredModelList = new ArrayList<>();
        for (Page model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
