package me.telsafen.domain;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.telsafen.AppHost;
import me.telsafen.common.BusProvider;
import me.telsafen.common.events.GetPageFeedEvent;
import me.telsafen.common.events.PageFeedUpdatedDbEvent;
import me.telsafen.common.events.PageUpdatedDbEvent;
import me.telsafen.common.events.Result;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.model.facebook.FbDataSource;
import me.telsafen.modelpersistent.db.DbDataSourceImp;

import static me.telsafen.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The use cases and FbDataSource against a Graph stand-in that holds 130 liked pages, one with 50
 * posts and one with none.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphUseCasesTest {

    /**
     * The fields of a direct request for page 9050, whose answer carries the link to the next
     * batch; each batch holds 45 posts.
     */
    private static final String FEED_FIELDS = "posts.limit(45){message,full_picture,created_time,caption,link,name,attachments.limit(1){media}}";

    @Rule
    public AppHost host = new AppHost(world());

    /**
     * Events from both buses, in arrival order; last reads from here.
     */
    private final List<Object> events = new ArrayList<>();
    private final DbDataSourceImp db = DbDataSourceImp.getInstance();

    @Before
    public void listen() {
        // The instance registers on both buses before each test and leaves them after, so a
        // finished test's instance receives nothing more.
        BusProvider.getRestBusInstance().register(this);
        BusProvider.getDbBusInstance().register(this);
    }

    @After
    public void stopListening() {
        BusProvider.getRestBusInstance().unregister(this);
        BusProvider.getDbBusInstance().unregister(this);
    }

    @Subscribe
    public void on(GetPageFeedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(PageFeedUpdatedDbEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(PageUpdatedDbEvent event) {
        events.add(event);
    }

    @Test
    public void likedPagesComeInBatchesUntilTheGraphHasNoMore() throws Exception {
        GetPagesUsecaseController.getInstance().getLikedPages();
        waitFor(() -> last(PageUpdatedDbEvent.class) != null);
        // All 130 pages are stored in the world's order, so index 129 is Page 129. One first
        // request for 100 and then two cursor requests end the paging.
        assertEquals(130, db.getLikedPages().size());
        assertEquals("Page 129", db.getLikedPages().get(129).getName());
        assertEquals(1, host.requests("me?likes.limit(100)"));
        assertEquals(2, host.requests("me?likes.after("));
    }

    @Test
    public void aPageKeepsItsNewestPostsAndTheNextBatchBringsOlderOnes() throws Exception {
        GetPageFeedUsecaseController.getInstance().getPagesFeeds("9050");
        waitFor(() -> last(PageFeedUpdatedDbEvent.class) != null);
        List<Feed> stored = db.getPageFeeds("9050");
        // Ids 9050_n have later times for higher n, so the newest 45 run from 9050_49 down to
        // 9050_5 (49 − 44); after this the page is no longer a first-time load.
        assertEquals(45, stored.size());
        assertEquals("9050_49", stored.get(0).getId());
        assertEquals("9050_5", stored.get(44).getId());
        assertFalse(db.isPageFirstTimeLoad("9050"));

        Bundle parameters = new Bundle();
        parameters.putString("fields", FEED_FIELDS);
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "9050", null);
        request.setParameters(parameters);
        JSONObject answer = request.executeAndWait().getJSONObject();
        // The next link's __paging_token and until query values are passed as they are to
        // getMorePageFeeds.
        Uri next = Uri.parse(answer.getJSONObject("posts").getJSONObject("paging").getString("next"));

        // The list is cleared so last finds this call's event, not the first one.
        events.clear();
        FbDataSource.getInstance().getMorePageFeeds("9050", next.getQueryParameter("__paging_token"), next.getQueryParameter("until"));
        waitFor(() -> last(GetPageFeedEvent.class) != null);
        GetPageFeedEvent more = last(GetPageFeedEvent.class);
        assertEquals(Result.SUCESS, more.getApiResult());
        List<String> older = new ArrayList<>();
        for (Feed feed : more.getFeedResponse().getFeed().getData()) {
            older.add(feed.getId());
        }
        // The five posts left over, 9050_4 to 9050_0, newest first.
        assertEquals(java.util.Arrays.asList("9050_4", "9050_3", "9050_2", "9050_1", "9050_0"), older);
    }

    @Test
    public void aPageWithoutPostsAnUnknownPageAndAMissingTokenFail() throws Exception {
        GetPageFeedUsecaseController.getInstance().getPagesFeeds("9001");
        waitFor(() -> last(PageFeedUpdatedDbEvent.class) != null);
        // Page 9001 has no posts: the fetch ends as FALIURE but still posts a db event for 9001,
        // and nothing is stored.
        assertEquals(Result.FALIURE, last(GetPageFeedEvent.class).getApiResult());
        assertEquals("9001", last(PageFeedUpdatedDbEvent.class).getmPageId());
        assertTrue(db.getPageFeeds("9001").isEmpty());

        events.clear();
        // Id 777 is not in the world; the response keeps the id asked for and has no feed.
        GetPageFeedUsecaseController.getInstance().getPagesFeeds("777");
        waitFor(() -> last(PageFeedUpdatedDbEvent.class) != null);
        assertEquals(Result.FALIURE, last(GetPageFeedEvent.class).getApiResult());
        assertEquals("777", last(GetPageFeedEvent.class).getFeedResponse().getId());
        assertNull(last(GetPageFeedEvent.class).getFeedResponse().getFeed());

        AccessToken.setCurrentAccessToken(null);
        GetPagesUsecaseController.getInstance().getLikedPages();
        waitFor(() -> last(PageUpdatedDbEvent.class) != null);
        assertTrue(db.getLikedPages().isEmpty());
        assertEquals(1, host.requests("me?likes"));
    }

    @SuppressWarnings("unchecked")
    private <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) {
                found = (T) event;
            }
        }
        return found;
    }

    private static JsonObject world() {
        JsonObject me = new JsonObject();
        me.addProperty("id", "42");
        me.addProperty("name", "Ada Reader");
        me.addProperty("first_name", "Ada");
        me.addProperty("last_name", "Reader");
        JsonArray pages = new JsonArray();
        for (int i = 0; i < 130; i++) {
            JsonObject page = new JsonObject();
            page.addProperty("id", String.valueOf(9000 + i));
            // Names are zero-padded to three digits, so i = 5 gives Page 005, and the world's
            // order is also name order.
            page.addProperty("name", String.format("Page %03d", i));
            page.addProperty("picture", "pic/" + (9000 + i) + ".png");
            pages.add(page);
        }
        JsonArray posts = new JsonArray();
        for (int n = 0; n < 50; n++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", "9050_" + n);
            // Post n gets day offset n / 24 and hour n % 24, so n = 49 gives offset 2 at hour 1,
            // the latest time of all 50.
            post.addProperty("created_time", String.format("2016-10-%02dT%02d:00:00+0000", 1 + n / 24, n % 24));
            post.addProperty("message", "Post " + n);
            posts.add(post);
        }
        // Only the page at index 50, id 9050, gets posts.
        pages.get(50).getAsJsonObject().add("posts", posts);
        JsonObject world = new JsonObject();
        world.add("me", me);
        world.add("pages", pages);
        return world;
    }
}
