/*
 * Common fragment base: showSnackBar shows a long-duration Snackbar with the given message,
 * anchored to the supplied CoordinatorLayout.
 */
package me.telsafen.android.fbpagefeed.views.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showSnackBar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }
}
