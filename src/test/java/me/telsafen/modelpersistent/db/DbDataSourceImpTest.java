package me.telsafen.modelpersistent.db;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.telsafen.android.fbpagefeed.mvp.presenter.PagesPresenterImpl;
import me.telsafen.common.BusProvider;
import me.telsafen.common.Utils;
import me.telsafen.common.events.PageUpdatedDbEvent;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.modelpersistent.db.dbprovider.DbConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DbDataSourceImp through DbProvider and its SQLite tables.
 */
@RunWith(RobolectricTestRunner.class)
public class DbDataSourceImpTest {

    private final DbDataSourceImp db = DbDataSourceImp.getInstance();
    private final List<PageUpdatedDbEvent> events = new ArrayList<>();

    @Subscribe
    public void onPagesUpdated(PageUpdatedDbEvent event) {
        events.add(event);
    }

    @Test
    public void aRefreshedLibraryKeepsSelectionsAndListsSelectedPagesFirstThenByName() {
        BusProvider.getDbBusInstance().register(this);
        db.insertPage(pages(page("2", "Bakery"), page("1", "Alpine"), page("3", "Zoo")));
        Page zoo = db.getLikedPages().get(2);
        zoo.toggleSelection();
        new PagesPresenterImpl(null).updatePageLikeState(zoo);

        db.insertPage(pages(page("2", "Baker's Guild"), page("4", "Mill"), page("3", "Zoo")));
        shadowOf(Looper.getMainLooper()).idle();
        BusProvider.getDbBusInstance().unregister(this);

        assertEquals(Arrays.asList("Zoo", "Alpine", "Bakers Guild", "Mill"), names(db.getLikedPages()));
        assertEquals(Arrays.asList(true, false, false, false), selected(db.getLikedPages()));
        assertEquals(Arrays.asList("Zoo"), names(db.getSelectedLikePages()));
        assertEquals("", db.getLikedPages().get(1).getCover().getSource());
        assertEquals("https://p/4.png", db.getLikedPages().get(3).getPicture().getData().getUrl());
        assertEquals(2, events.size());
    }

    @Test
    public void postsAreReplacedNewestFirstAndThePageFlagsFollowItsLoads() {
        db.insertPage(pages(page("7", "Harbour")));
        assertFalse(db.isPageFeedLoaded("7"));
        assertTrue(db.isPageFirstTimeLoad("7"));

        db.insertFeedsForPage("7", new ArrayList<>(Arrays.asList(
                feed("7_1", "2016-11-01T10:00:00+0000", "https://l/1", null),
                feed("7_2", "2016-11-03T10:00:00+0000", null, "https://i/2.png"))));
        List<Feed> stored = db.getPageFeeds("7");
        assertEquals(Arrays.asList("7_2", "7_1"), ids(stored));
        assertEquals(Arrays.asList("", "https://l/1"), Arrays.asList(stored.get(0).getLink(), stored.get(1).getLink()));
        assertTrue(stored.get(0).isFeedImageAvailable());
        assertEquals("https://i/2.png", stored.get(0).getAttachments().getData().get(0).getMedia().getImage().getSrc());
        assertFalse(stored.get(1).isFeedImageAvailable());
        assertTrue(db.isPageFeedLoaded("7"));
        db.setPageLoadedForFirstTime("7");
        assertFalse(db.isPageFirstTimeLoad("7"));

        db.deleteFeedsForPageId("7");
        db.insertFeedsForPage("7", new ArrayList<>(Arrays.asList(feed("7_3", "2016-11-05T10:00:00+0000", null, null))));
        assertEquals(Arrays.asList("7_3"), ids(db.getPageFeeds("7")));
        assertFalse(db.isPageFeedLoaded("8"));

        ContentValues single = new ContentValues();
        single.put("page_id", "7");
        single.put("feed_id", "7_4");
        Uri row = Utils.appContext.getContentResolver().insert(DbConstants.CONTENT_URI_FEEDS, single);
        assertEquals(DbConstants.CONTENT_URI_FEEDS.getLastPathSegment(), row.getPathSegments().get(0));

        db.deleteAllAppData();
        assertTrue(db.getLikedPages().isEmpty());
        assertTrue(db.getPageFeeds("7").isEmpty());
    }

    private static Page page(String id, String name) {
        Page page = new Page();
        page.setId(id);
        page.setName(name);
        page.setPicture("https://p/" + id + ".png");
        return page;
    }

    private static PagesList pages(Page... pages) {
        PagesList pagesList = new PagesList();
        pagesList.setData(new ArrayList<>(Arrays.asList(pages)));
        return pagesList;
    }

    private static Feed feed(String id, String createdTime, String link, String image) {
        Feed feed = new Feed();
        feed.setId(id);
        feed.setCreatedTime(createdTime);
        feed.setMessage("Post " + id);
        feed.setLink(link);
        if (image != null) {
            feed.setAttachments(image);
        }
        return feed;
    }

    private static List<String> names(List<Page> pages) {
        List<String> names = new ArrayList<>();
        for (Page page : pages) {
            names.add(page.getName());
        }
        return names;
    }

    private static List<Boolean> selected(List<Page> pages) {
        List<Boolean> selected = new ArrayList<>();
        for (Page page : pages) {
            selected.add(page.isPageSelected());
        }
        return selected;
    }

    private static List<String> ids(List<Feed> feeds) {
        List<String> ids = new ArrayList<>();
        for (Feed feed : feeds) {
            ids.add(feed.getId());
        }
        return ids;
    }
}
