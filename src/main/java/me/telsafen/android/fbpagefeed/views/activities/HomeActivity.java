/*
 * Drives the home screen from the Facebook login state: showStartScreen picks the login button,
 * the library fragment or the tab pager. Login success and the ProfileTracker both store the
 * profile through SharedPrefSource, and the presenter is told of onCreate, onResume and onStop.
 * showingTabs records which signed-in screen is up and is saved across configuration changes. On
 * recreation it decides whether to ask for the pages again or leave the restored library alone.
 * onPagesSelected ends the first-launch state and asks the presenter for the liked pages.
 */
package me.telsafen.android.fbpagefeed.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.List;

import me.telsafen.android.fbpagefeed.R;
import me.telsafen.android.fbpagefeed.mvp.presenter.HomePagePresenter;
import me.telsafen.android.fbpagefeed.mvp.presenter.HomePagePresenterImpl;
import me.telsafen.android.fbpagefeed.mvp.views.TabsPageView;
import me.telsafen.android.fbpagefeed.service.PageNewsService;
import me.telsafen.android.fbpagefeed.sharedpref.SharedPrefSource;
import me.telsafen.android.fbpagefeed.views.fragments.PageFeedFragment;
import me.telsafen.android.fbpagefeed.views.fragments.PagesListFragment;
import me.telsafen.android.fbpagefeed.views.support.OnPagesSelectedListener;
import me.telsafen.android.fbpagefeed.views.support.OnShowLibraryClickListener;
import me.telsafen.entities.Page.Page;

/**
 * The launcher: the Facebook login button while signed out; signed in, the liked-pages library on
 * a first launch, else one tab of posts per selected page.
 */
public class HomeActivity extends AppCompatActivity implements OnPagesSelectedListener, TabsPageView,
        OnShowLibraryClickListener {

    /**
     * Bundle key under which showingTabs is saved and read back in onCreate.
     */
    private static final String SHOWING_TABS = "showing_tabs";

    private HomePagePresenter homePagePresenter;
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    private LoginButton loginButton;
    private View tabsScreen;
    private Toolbar tabsToolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * True while the tab pager is shown, false while the library is; only onShowLibraryClicked and
     * showLikesPagesTabs change it.
     */
    private boolean showingTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        tabsScreen = findViewById(R.id.tabs_screen);
        tabsToolbar = (Toolbar) findViewById(R.id.tabs_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.tabs_pager);

        // The activity goes in as the presenter's TabsPageView; the presenter is built first
        // because the restore and start-screen steps below call it.
        homePagePresenter = new HomePagePresenterImpl(this);
        homePagePresenter.onCreate();

        // On a first sign-in the SDK fetches the profile after onSuccess: store it when it arrives.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    SharedPrefSource.getInstance(HomeActivity.this).setFbProfileInfo(currentProfile);
                }
            }
        };
        // Login results only reach the callback below once onActivityResult forwards them to this
        // manager.
        callbackManager = CallbackManager.Factory.create();
        // The user_likes read permission is the only one requested at login.
        loginButton.setReadPermissions("user_likes");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    SharedPrefSource.getInstance(HomeActivity.this).setFbProfileInfo(profile);
                }
                // A token exists by now, so showStartScreen hides the login button and moves on to
                // the library or the tabs.
                showStartScreen();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // After a configuration change the library fragment comes back by itself, and the tabs'
        // fragments find their saved state again once the pager has its adapter.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SHOWING_TABS)) {
            homePagePresenter.getLikedPages();
        } else if (getSupportFragmentManager().findFragmentById(R.id.home_container) == null) {
            // Runs on a fresh start, and also after a recreation that had neither tabs nor a
            // library fragment.
            showStartScreen();
        }
    }

    private void showStartScreen() {
        // Without a token only the login button shows; the login callback calls this method again
        // after success.
        if (AccessToken.getCurrentAccessToken() == null) {
            loginButton.setVisibility(View.VISIBLE);
            return;
        }
        loginButton.setVisibility(View.GONE);
        // A first launch opens the library so pages can be chosen; later launches ask the
        // presenter for the liked pages to put in tabs.
        if (SharedPrefSource.getInstance(this).isFirstTimeLaunch()) {
            onShowLibraryClicked();
        } else {
            homePagePresenter.getLikedPages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        homePagePresenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        homePagePresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker starts tracking as soon as it is built, so it is stopped here to end its
        // profile updates with the activity.
        profileTracker.stopTracking();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the LoginButton's result would never reach the FacebookCallback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOWING_TABS, showingTabs);
    }

    @Override
    public void onPagesSelected() {
        // Clearing the flag makes later calls to showStartScreen skip the library and go straight
        // to the tabs.
        SharedPrefSource.getInstance(this).setIsFirstTimeLaunch(false);
        homePagePresenter.getLikedPages();
    }

    @Override
    public void onShowLibraryClicked() {
        showingTabs = false;
        // Removes the tabs' fragments before the library takes the screen.
        viewPager.setAdapter(null);
        tabsScreen.setVisibility(View.GONE);
        // replace() drops whatever fragment sits in home_container, so calling this twice still
        // leaves a single library.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, new PagesListFragment())
                .commit();
    }

    @Override
    public void showLikesPagesTabs(final List<Page> pages) {
        showingTabs = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Removing the library leaves home_container empty while the tabs are on screen.
        Fragment library = fragmentManager.findFragmentById(R.id.home_container);
        if (library != null) {
            fragmentManager.beginTransaction().remove(library).commit();
        }
        tabsScreen.setVisibility(View.VISIBLE);
        // The tabs toolbar becomes the action bar each time the tabs are shown; its navigation
        // click returns to the library.
        setSupportActionBar(tabsToolbar);
        tabsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowLibraryClicked();
            }
        });

        // A new adapter is set on every call and pages is captured as final. Each PageFeedFragment
        // gets its page id through arguments, which come back with the fragment after recreation.
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                // Example: with pages [A, B] there are two tabs, and position 1 builds a fragment
                // whose PAGE_ID is B's id.
                arguments.putString(PageNewsService.PAGE_ID, pages.get(position).getId());
                PageFeedFragment pageFeedFragment = new PageFeedFragment();
                pageFeedFragment.setArguments(arguments);
                return pageFeedFragment;
            }

            @Override
            public int getCount() {
                // An empty list gives an empty pager with no tabs.
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).getName();
            }
        });
        // The tabs are rebuilt from the adapter, one per page, each titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
