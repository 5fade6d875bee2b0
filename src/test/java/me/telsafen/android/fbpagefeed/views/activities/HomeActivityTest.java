package me.telsafen.android.fbpagefeed.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.telsafen.AppHost;
import me.telsafen.android.fbpagefeed.R;
import me.telsafen.android.fbpagefeed.service.PageNewsService;
import me.telsafen.android.fbpagefeed.sharedpref.provider.SharedPrefProvider;
import me.telsafen.android.fbpagefeed.views.adapters.PagesLikedAdapter;
import me.telsafen.android.fbpagefeed.views.fragments.PageFeedFragment;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

import static me.telsafen.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its launcher against stubs/data's world: sign-in, library, tabs and posts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The three rows that page 1001's tab shows, in list order, as posts reads them;
     * LibraryAndTabsTest compares against this same list.
     */
    static final List<String> ALPINE_POSTS = Arrays.asList("Snow finches are back",
            "Our winter count starts next Saturday. Bring warm gloves.", "Field guide, new edition");

    @Rule
    public AppHost host = new AppHost();

    @Test
    public void signingInThroughTheButtonShowsTheLibraryAndStoresTheProfile() throws Exception {
        // AppHost has already signed in, so the token and profile are cleared here to bring the
        // activity up on its login screen.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        View loginButton = activity.findViewById(R.id.login_button);
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        // No library grid exists while signed out.
        assertNull(activity.findViewById(R.id.recycler_liked_pages));

        // The login activity's answer: the SDK's own token result for the stand-in's user.
        loginButton.performClick();
        // Clicking the login button starts the SDK's login activity for a result. Its intent
        // carries the login request inside a Bundle extra, and the request is taken as that
        // bundle's first entry.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Parcelable request = null;
        for (String key : started.getExtras().keySet()) {
            if (started.getExtras().get(key) instanceof Bundle) {
                Bundle bundle = started.getBundleExtra(key);
                request = bundle.getParcelable(bundle.keySet().iterator().next());
            }
        }
        String userId = host.graph.me().get("id").getAsString();
        AccessToken token = new AccessToken("stand-in-token", FacebookSdk.getApplicationId(), userId,
                Collections.singletonList("user_likes"), null, null, null, null);
        // createTokenResult is not public, so it is reached by reflection and made accessible. The
        // result it builds is handed back under the LoginFragment result key with RESULT_OK, as if
        // the login activity had finished.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        // Once the result is received, the button is gone and the library is shown.
        assertEquals(View.GONE, loginButton.getVisibility());
        assertEquals("Alpine Birdwatchers", grid(activity).get(0));
        SharedPreferences prefs = activity.getSharedPreferences(SharedPrefProvider.PREFS_NAME, Context.MODE_PRIVATE);
        waitFor(() -> prefs.contains("profile_name"));
        assertEquals(host.graph.me().get("name").getAsString(), prefs.getString("profile_name", null));
        assertTrue(prefs.getString("profile_pic", "").contains(userId));
    }

    @Test
    public void firstLaunchShowsEveryLikedPageByName() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // All eight liked pages, in the order the adapter holds them.
        assertEquals(Arrays.asList("Alpine Birdwatchers", "City Library News", "Garden Allotments", "Harbour Bakery",
                "Mountain Rescue Team", "Night Sky Club", "Open Source Weekly", "Riverside Running"), grid(activity));
        // The progress view ends invisible, not gone, once the grid is filled.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_main_progress).getVisibility());
        // One launch costs exactly one first-page likes request.
        assertEquals(1, host.requests("me?likes.limit(100)"));
    }

    @Test
    public void twoPickedPagesBecomeTwoTabsOfTheirPosts() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // Position 5 is Night Sky Club (page 1004) and position 0 is Alpine Birdwatchers (page
        // 1001). The tabs list Alpine first even though it was tapped second.
        showTabs(activity, 5, 0);
        assertEquals(Arrays.asList("Alpine Birdwatchers", "Night Sky Club"), tabs(activity));
        // posts stays null until the 1001 tab's fragment has a view, so both the null check and
        // the row count are polled.
        waitFor(() -> posts(activity, "1001") != null && posts(activity, "1001").size() == 3);
        assertEquals(ALPINE_POSTS, posts(activity, "1001"));
        // Page 1004's tab ends on the no-posts text, and its progress view is gone by then.
        waitFor(() -> feedView(activity, "1004", R.id.tvNoFeedsFromPage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feedView(activity, "1004", R.id.feed_progress).getVisibility());
    }

    @Test
    public void aRestartShowsTheTabsFromStoredPostsWithoutAskingAgain() throws Exception {
        // The first run fetches page 1001's posts once. The second activity starts straight on the
        // tabs screen and shows the same rows while the count of 1001 posts requests stays at one,
        // so the rows come from what the first run stored.
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        showTabs(activity, 0);
        waitFor(() -> ALPINE_POSTS.equals(posts(activity, "1001")));
        // The first activity is ended before a second is set up in the same test.
        activity.finish();

        HomeActivity restarted = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.tabs_screen).getVisibility());
        waitFor(() -> ALPINE_POSTS.equals(posts(restarted, "1001")));
        assertEquals(1, host.requests("1001?posts"));
    }

    @Test
    public void theLibraryComesBackFromTheTabs() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        showTabs(activity, 0);
        // Each ImageButton child of the tabs toolbar is clicked; after that the library grid is
        // back and the tabs screen is gone.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tabs_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals("Alpine Birdwatchers", grid(activity).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.tabs_screen).getVisibility());

        // Only position 1 is tapped, yet both Alpine Birdwatchers and City Library News get tabs,
        // so the earlier pick of position 0 was kept; page 1002's tab must reach two rows.
        showTabs(activity, 1);
        assertEquals(Arrays.asList("Alpine Birdwatchers", "City Library News"), tabs(activity));
        waitFor(() -> ALPINE_POSTS.equals(posts(activity, "1001")) && posts(activity, "1002") != null
                && posts(activity, "1002").size() == 2);
    }

    @Test
    public void pageNewsServiceReplacesAPagesStoredPosts() throws Exception {
        // A stale post with id 1001_0 is stored first. After the service runs for page 1001, the
        // stored list is exactly the three fresh posts, newest id first, so the service replaces a
        // page's rows rather than adding to them.
        Feed stale = new Feed();
        stale.setId("1001_0");
        stale.setCreatedTime("2015-01-01T00:00:00+0000");
        DbDataSourceImp.getInstance().insertFeedsForPage("1001", new ArrayList<>(Collections.singletonList(stale)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageNewsService.class)
                .putExtra(PageNewsService.PAGE_ID, "1001");
        // The service is created and sent one start command, with flags 0, start id 1 and the page
        // id extra.
        Robolectric.buildService(PageNewsService.class, intent).create().startCommand(0, 1);
        // The count is polled because the stored rows may arrive after startCommand returns.
        waitFor(() -> DbDataSourceImp.getInstance().getPageFeeds("1001").size() == 3);
        assertEquals(Arrays.asList("1001_3", "1001_2", "1001_1"), ids(DbDataSourceImp.getInstance().getPageFeeds("1001")));
    }

    /** Waits for the library's grid and gives its page names in order. */
    static List<String> grid(HomeActivity activity) throws Exception {
        // The grid view is absent while signed out, its adapter may still be empty, and its
        // children appear only after layout; all three must hold before names are read.
        waitFor(() -> {
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_liked_pages);
            return grid != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0;
        });
        List<String> names = new ArrayList<>();
        // Names come from the adapter's page list, not from laid-out cards, so pages scrolled out
        // of view are listed too, and a search filter shows up here.
        for (Page page : pagesAdapter(activity).getPageList()) {
            names.add(page.getName());
        }
        return names;
    }

    static PagesLikedAdapter pagesAdapter(HomeActivity activity) {
        return (PagesLikedAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_liked_pages)).getAdapter();
    }

    /** Taps a card once the grid has laid it out. */
    static void tapCard(HomeActivity activity, int position) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_liked_pages);
        // A card at a position not yet laid out has no holder, so the holder is waited for before
        // the click.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks the grid's cards at the positions, then the done button, and waits for the tabs. */
    static void showTabs(HomeActivity activity, int... positions) throws Exception {
        // grid is called only for its wait, so that cards exist before any tap.
        grid(activity);
        for (int position : positions) {
            tapCard(activity, position);
        }
        // With no positions given, the done button is tapped on whatever is already picked.
        activity.findViewById(R.id.bDoneSelectingPages).performClick();
        waitFor(() -> activity.findViewById(R.id.tabs_screen).getVisibility() == View.VISIBLE);
    }

    static List<String> tabs(HomeActivity activity) {
        // Tab titles, in TabLayout order.
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    static View feedView(HomeActivity activity, String pageId, int viewId) {
        // Fragments without a view yet are skipped, and the first PageFeedFragment whose page_id
        // argument matches is used. Null comes back when none matches or when its view has no such
        // id.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PageFeedFragment && fragment.getView() != null
                    && pageId.equals(fragment.getArguments().getString("page_id"))) {
                return fragment.getView().findViewById(viewId);
            }
        }
        return null;
    }

    /**
     * The rows a page's tab shows, each bound through the list's own adapter: a post's name, or its
     * message where it has no name. Null while the page has no tab.
     */
    static List<String> posts(HomeActivity activity, String pageId) {
        RecyclerView recycler = (RecyclerView) feedView(activity, pageId, R.id.recycler_feeds);
        if (recycler == null) {
            return null;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading the
            // on-screen children, so every row counts even when it is off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = (TextView) holder.itemView.findViewById(R.id.item_feed_name);
            TextView message = (TextView) holder.itemView.findViewById(R.id.item_feed_message);
            rows.add((name.getVisibility() == View.VISIBLE ? name : message).getText().toString());
        }
        return rows;
    }

    static List<String> ids(List<Feed> feeds) {
        // Ids, in the order the list is given.
        List<String> ids = new ArrayList<>();
        for (Feed feed : feeds) {
            ids.add(feed.getId());
        }
        return ids;
    }
}
