package me.telsafen.android.fbpagefeed.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.library.streamads.FlurryAdRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import co.mobiwise.materialintro.view.MaterialIntroView;
import me.telsafen.AppHost;
import me.telsafen.android.fbpagefeed.R;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

import static me.telsafen.AppHost.settle;
import static me.telsafen.AppHost.waitFor;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.ALPINE_POSTS;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.feedView;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.grid;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.pagesAdapter;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.posts;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.showTabs;
import static me.telsafen.android.fbpagefeed.views.activities.HomeActivityTest.tapCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user does on the library and the tabs: favourites, search, hints, rotation, opening a
 * post.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndTabsTest {

    @Rule
    public AppHost host = new AppHost();

    @Test
    public void aTapFlipsTheIndicatorAndTheDoneButtonAndTheChoiceOutlivesARestart() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        grid(activity);
        View done = activity.findViewById(R.id.bDoneSelectingPages);
        // Position 5 is Night Sky Club, page 1004. The first tap shows the outline drawable and
        // stores 1004 as selected, the second shows the other drawable and clears it, and the
        // third picks it again before the restart.
        tapCard(activity, 5);
        assertEquals(R.drawable.ic_add_circle_outline_black_24dp, indicator(activity, 5));
        assertEquals(Collections.singletonList("1004"), selectedIds());
        // The done button's visibility is polled, since it may change after the tap returns.
        waitFor(() -> done.getVisibility() == View.VISIBLE);

        tapCard(activity, 5);
        assertEquals(R.drawable.ic_add_circle_black_24dp, indicator(activity, 5));
        assertTrue(selectedIds().isEmpty());
        waitFor(() -> done.getVisibility() != View.VISIBLE);

        tapCard(activity, 5);
        activity.finish();
        HomeActivity restarted = Robolectric.setupActivity(HomeActivity.class);
        // After a restart the picked page sits at the front of the grid and is still marked
        // selected, and the done button shows again.
        assertEquals("Night Sky Club", grid(restarted).get(0));
        assertTrue(pagesAdapter(restarted).getPageList().get(0).isPageSelected());
        waitFor(() -> restarted.findViewById(R.id.bDoneSelectingPages).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchKeepsNamesContainingTheTextInAnyCase() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        grid(activity);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The menu may be inflated after the grid appears, so the search item is waited for.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

        // rIVER matches only Riverside Running, so matching ignores case; an empty query brings
        // back all eight pages.
        searchView.setQuery("rIVER", false);
        assertEquals(Collections.singletonList("Riverside Running"), grid(activity));
        searchView.setQuery("", false);
        assertEquals(8, grid(activity).size());
        // ou matches inside Harbour, Mountain and Source, listed in grid order; collapsing the
        // search also restores all eight.
        searchView.setQuery("ou", false);
        assertEquals(Arrays.asList("Harbour Bakery", "Mountain Rescue Team", "Open Source Weekly"), grid(activity));
        search.collapseActionView();
        assertEquals(8, grid(activity).size());
    }

    @Test
    public void hintsGoFromTheFirstCardToTheDoneButtonOnlyOnce() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        grid(activity);
        // The first hint is a MaterialIntroView added to the decor, and its first text is the
        // prompt for the first card.
        waitFor(() -> hint(activity) != null);
        assertEquals("Click on the page to add it to your favorites list.", hintText(activity));

        // Clicking the hint selects page 0 itself. A message about picking more then appears
        // somewhere in the window, before a second hint, aimed at the done button, takes the first
        // one's place.
        hint(activity).performClick();
        assertTrue(pagesAdapter(activity).getPageList().get(0).isPageSelected());
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Select more pages you like to the favorite list."));
        waitFor(() -> hint(activity) != null);
        assertEquals("Click here to see news from your favorite pages.", hintText(activity));

        // Clicking the second hint opens the tabs; going back to the library then must show no
        // hint at all.
        hint(activity).performClick();
        waitFor(() -> activity.findViewById(R.id.tabs_screen).getVisibility() == View.VISIBLE);
        activity.onShowLibraryClicked();
        grid(activity);
        // The fourth request starting with me?likes marks that the library's reload has gone out,
        // and settle gives a hint time to appear before the check that none does.
        waitFor(() -> host.requests("me?likes") == 4);
        settle();
        assertNull(hint(activity));
    }

    @Test
    public void rotationBringsBackTheGridAndThePostsWithoutAskingAgain() throws Exception {
        // buildActivity keeps a controller, so recreate can tear the activity down and build a new
        // one from its saved state, as a rotation does.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        grid(controller.get());
        tapCard(controller.get(), 2);
        controller.recreate();
        HomeActivity rotated = controller.get();
        assertEquals(8, grid(rotated).size());
        assertTrue(pagesAdapter(rotated).getPageList().get(2).isPageSelected());
        settle();
        assertEquals(2, host.requests("me?likes"));

        showTabs(rotated, 0);
        waitFor(() -> ALPINE_POSTS.equals(posts(rotated, "1001")));
        // What comes back after the change is the saved state, not what the db holds.
        DbDataSourceImp.getInstance().deleteFeedsForPageId("1001");
        controller.recreate();
        HomeActivity again = controller.get();
        waitFor(() -> ALPINE_POSTS.equals(posts(again, "1001")));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tabs_screen).getVisibility());
        settle();
        // Only the first run's posts request for 1001 was made, so the rows shown after recreation
        // came neither from the Graph nor from the deleted db rows.
        assertEquals(1, host.requests("1001?posts"));
    }

    @Test
    public void aTabSavedWithoutPostsShowsThePostsStoredBeforeARotation() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        showTabs(controller.get(), 5);
        // The fragment's view may not exist yet, so it is null-checked before its visibility is
        // read.
        waitFor(() -> feedView(controller.get(), "1004", R.id.tvNoFeedsFromPage) != null
                && feedView(controller.get(), "1004", R.id.tvNoFeedsFromPage).getVisibility() == View.VISIBLE);
        Feed post = new Feed();
        post.setId("1004_1");
        post.setName("Meteor night");
        post.setCreatedTime("2016-12-01T20:00:00+0000");
        // A post is stored for 1004 after its tab was saved with no posts.
        DbDataSourceImp.getInstance().insertFeedsForPage("1004", new ArrayList<>(Collections.singletonList(post)));

        controller.recreate();
        HomeActivity rotated = controller.get();
        // When the saved tab holds no posts, the recreated tab reads what the db now holds.
        waitFor(() -> Collections.singletonList("Meteor night").equals(posts(rotated, "1004")));
    }

    @Test
    public void aPostOpensItsLinkThroughTheAdsWrapperAndAPostWithoutOneDoesNothing() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        showTabs(activity, 0);
        waitFor(() -> ALPINE_POSTS.equals(posts(activity, "1001")));
        RecyclerView feed = (RecyclerView) feedView(activity, "1001", R.id.recycler_feeds);
        // The feed's adapter is the ad wrapper, so taps pass through it to the post rows.
        assertTrue(feed.getAdapter() instanceof FlurryAdRecyclerAdapter);

        // Row 1 is the post without a link, and tapping it starts no activity.
        tapRow(feed, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no custom-tabs browser installed, row 2 opens a plain VIEW intent with no package
        // set.
        tapRow(feed, 2);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/birds/field-guide"), browser.getData());
        assertNull(browser.getPackage());

        // Once a custom-tabs browser is registered, row 0's link opens in that browser's package.
        installCustomTabsBrowser(shadowOf(activity.getPackageManager()));
        tapRow(feed, 0);
        Intent customTab = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.browser", customTab.getPackage());
        assertEquals(Uri.parse("https://example.org/birds/snow-finches"), customTab.getData());
    }

    /**
     * Registers one package as an activity for a VIEW intent on an http link and as a service
     * answering the custom-tabs connection action, so lookups for either one find it.
     */
    private static void installCustomTabsBrowser(ShadowPackageManager packageManager) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.example.browser";
        tabs.serviceInfo.name = "org.example.browser.Tabs";
        packageManager.addResolveInfoForIntent(
                new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser"), tabs);
    }

    private static void tapRow(RecyclerView feed, int position) throws Exception {
        // Scrolling first gives the row a holder before it is clicked.
        feed.scrollToPosition(position);
        waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null);
        feed.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int indicator(HomeActivity activity, int position) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_liked_pages);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        ImageView indicator = (ImageView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.imgViewPageSelectedIndicator);
        // Returns the resource id the drawable was created from, which the test compares against
        // the two indicator drawables.
        return shadowOf(indicator.getDrawable()).getCreatedFromResId();
    }

    private static List<String> selectedIds() {
        List<String> ids = new ArrayList<>();
        // Selected pages as the db reports them, by id.
        for (Page page : DbDataSourceImp.getInstance().getSelectedLikePages()) {
            ids.add(page.getId());
        }
        return ids;
    }

    private static MaterialIntroView hint(HomeActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Only direct children of the decor are checked; the first MaterialIntroView found is
            // returned, or null if there is none.
            if (decor.getChildAt(i) instanceof MaterialIntroView) {
                return (MaterialIntroView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static String hintText(HomeActivity activity) {
        // The first text found in the hint's view tree, depth first.
        return texts(hint(activity)).get(0);
    }

    /**
     * Collects every TextView's text under the view, depth first in child order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
