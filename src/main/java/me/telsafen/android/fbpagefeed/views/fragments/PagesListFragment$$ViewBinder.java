/*
 * Wires the views of a PagesListFragment's inflated layout into its fields and routes the done
 * button's clicks back to the fragment. bind looks up each required view by resource id in source
 * through the finder, casts it to the field's type and stores it on the target. The done button
 * also gets a click listener that forwards to onClickDoneSelectingPages. unbind clears the same
 * five fields, so the fragment keeps no view references after its views are gone.
 */
package me.telsafen.android.fbpagefeed.views.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.telsafen.android.fbpagefeed.R;

public class PagesListFragment$$ViewBinder<T extends me.telsafen.android.fbpagefeed.views.fragments.PagesListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.recycler_liked_pages, "field 'likedPagesRecyclerView'");
    target.likedPagesRecyclerView = finder.castView(view, R.id.recycler_liked_pages, "field 'likedPagesRecyclerView'");
    view = finder.findRequiredView(source, R.id.bDoneSelectingPages, "field 'buttonPageSelected' and method 'onClickDoneSelectingPages'");
    target.buttonPageSelected = finder.castView(view, R.id.bDoneSelectingPages, "field 'buttonPageSelected'");
    // The same view serves as field and click target, so the listener goes on it right after the
    // cast; the debouncing listener filters out repeated clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneSelectingPages(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_main_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.activity_main_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.snackbarPosition, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.snackbarPosition, "field 'coordinatorLayout'");
  }

  @Override
  public void unbind(T target) {
    target.likedPagesRecyclerView = null;
    target.buttonPageSelected = null;
    target.toolbar = null;
    target.progressBar = null;
    target.coordinatorLayout = null;
  }
}
