package me.telsafen.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.telsafen.common.Utils;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.entities.Page.PagesResponse;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.entities.PageFeed.FeedResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The entities as Gson fills them from Graph answers, and as they survive a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    private static final String LIKES = "{\"likes\":{\"data\":["
            + "{\"picture\":{\"data\":{\"url\":\"https://p/1.png\"}},\"name\":\"Alpine\",\"cover\":{\"source\":\"https://c/1.png\"},\"id\":\"11\"},"
            + "{\"picture\":{\"data\":{\"url\":\"https://p/2.png\"}},\"name\":\"Bakery\",\"id\":\"12\"}],"
            + "\"paging\":{\"cursors\":{\"before\":\"QQ\",\"after\":\"Qg\"}}},\"id\":\"42\"}";
    private static final String POSTS = "{\"posts\":{\"data\":["
            + "{\"message\":\"Hello\",\"created_time\":\"2016-11-21T08:15:00+0000\",\"link\":\"https://l/1\",\"id\":\"11_2\","
            + "\"attachments\":{\"data\":[{\"media\":{\"image\":{\"src\":\"https://i/1.png\",\"height\":64,\"width\":64}}}]}},"
            + "{\"name\":\"Only a name\",\"created_time\":\"2016-11-20T08:15:00+0000\",\"id\":\"11_1\"}]},\"id\":\"11\"}";

    @Test
    public void gsonReadsGraphShapedPagesAndPosts() {
        PagesList likes = new Gson().fromJson(LIKES, PagesResponse.class).getLikes();
        assertEquals("Qg", likes.getPaging().getCursors().getAfter());
        Page alpine = likes.getData().get(0);
        assertEquals(Arrays.asList("11", "Alpine", "https://p/1.png", "https://c/1.png"),
                Arrays.asList(alpine.getId(), alpine.getName(), alpine.getPicture().getData().getUrl(), alpine.getCover().getSource()));
        assertNull(likes.getData().get(1).getCover());
        assertFalse(alpine.isPageSelected());
        assertNull(new Gson().fromJson("{\"id\":\"42\"}", PagesResponse.class).getLikes());

        FeedResponse posts = new Gson().fromJson(POSTS, FeedResponse.class);
        assertEquals("11", posts.getId());
        Feed withImage = posts.getFeed().getData().get(0);
        Feed nameOnly = posts.getFeed().getData().get(1);
        Utils.setMetaDataForPageFeed(withImage);
        Utils.setMetaDataForPageFeed(nameOnly);
        assertEquals("https://i/1.png", withImage.getFullPicture());
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), Arrays.asList(withImage.getFeedImgVisibilityState(),
                withImage.getFeedNameVisibilityState(), withImage.getFeedMessageVisibilityState()));
        assertEquals("", nameOnly.getFullPicture());
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), Arrays.asList(nameOnly.getFeedImgVisibilityState(),
                nameOnly.getFeedNameVisibilityState(), nameOnly.getFeedMessageVisibilityState()));
        assertNull(new Gson().fromJson("{\"id\":\"11\"}", FeedResponse.class).getFeed());

        Feed mediaWithoutImage = new Gson().fromJson("{\"created_time\":\"2016-11-19T08:15:00+0000\",\"id\":\"11_0\","
                + "\"attachments\":{\"data\":[{\"media\":{}}]}}", Feed.class);
        Utils.setMetaDataForPageFeed(mediaWithoutImage);
        assertEquals(View.GONE, mediaWithoutImage.getFeedImgVisibilityState());
    }

    @Test
    public void pagesAndPostsComeBackWholeFromAParcel() {
        List<Page> pages = new Gson().fromJson(LIKES, PagesResponse.class).getLikes().getData();
        pages.get(1).toggleSelection();
        List<Page> pagesBack = Parcels.unwrap(throughParcel(Parcels.wrap(pages)));
        assertEquals("https://c/1.png", pagesBack.get(0).getCover().getSource());
        assertEquals("https://p/2.png", pagesBack.get(1).getPicture().getData().getUrl());
        assertNull(pagesBack.get(1).getCover());
        assertFalse(pagesBack.get(0).isPageSelected());
        assertTrue(pagesBack.get(1).isPageSelected());
        assertEquals(R.drawable.ic_add_circle_outline_black_24dp, pagesBack.get(1).getSelectedIndicatorImage());

        List<Feed> feeds = new ArrayList<>(new Gson().fromJson(POSTS, FeedResponse.class).getFeed().getData());
        Utils.setMetaDataForPageFeed(feeds.get(0));
        feeds.add(null);
        List<Feed> feedsBack = Parcels.unwrap(throughParcel(Parcels.wrap(feeds)));
        assertEquals(3, feedsBack.size());
        assertNull(feedsBack.get(2));
        Feed back = feedsBack.get(0);
        assertEquals(Arrays.asList("11_2", "Hello", "https://l/1", "https://i/1.png", "https://i/1.png"), Arrays.asList(back.getId(),
                back.getMessage(), back.getLink(), back.getFullPicture(), back.getAttachments().getData().get(0).getMedia().getImage().getSrc()));
        assertEquals(View.VISIBLE, back.getFeedImgVisibilityState());
        assertEquals(feeds.get(0).getFeedRelativeCreatedTime(), back.getFeedRelativeCreatedTime());
        assertNull(feedsBack.get(1).getAttachments());
    }

    private static Parcelable throughParcel(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        Parcelable back = parcel.readParcelable(EntitiesTest.class.getClassLoader());
        parcel.recycle();
        return back;
    }
}
