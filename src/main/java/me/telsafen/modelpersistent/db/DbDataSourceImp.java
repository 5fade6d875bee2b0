/*
 * Stores and reads liked pages and feed posts through the app's ContentResolver, using one content
 * URI for pages and one for feeds, with columns addressed by name. Read methods turn cursor rows
 * into entity lists or flags and close the cursor afterwards. Write methods use bulkInsert, update
 * and delete. insertFeedsForPage also flags the page as loaded, and insertPage announces new pages
 * by posting PageUpdatedDbEvent on the db bus from the main thread. Every method goes through
 * Utils.appContext, so it must be set before any call.
 */
package me.telsafen.modelpersistent.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.telsafen.common.BusProvider;
import me.telsafen.common.Utils;
import me.telsafen.common.events.PageUpdatedDbEvent;
import me.telsafen.entities.Page.Page;
import me.telsafen.entities.Page.PagesList;
import me.telsafen.entities.PageFeed.Feed;
import me.telsafen.modelpersistent.db.dbprovider.DbConstants;

public class DbDataSourceImp implements DbDataSource {
    /**
     * Created by getInstance on first use; it is public and non-final.
     */
    public static DbDataSourceImp INSTANCE;

    private DbDataSourceImp() {

    }

    public static DbDataSourceImp getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DbDataSourceImp();
        }
        return INSTANCE;
    }

    @Override
    public List<Page> getLikedPages() {
        List<Page> pageList = new ArrayList<>();
        // No projection, so every column is returned; selected pages come first, then the rest
        // ordered by name.
        Cursor c = Utils.appContext.getContentResolver().query(DbConstants.CONTENT_URI_PAGES, null, null, null, "is_page_selected DESC ,page_name ASC");
        if (c != null && c.moveToFirst()) {
            do {
                Page page = new Page();
                page.setId(c.getString(c.getColumnIndex("page_id")));
                page.setName(c.getString(c.getColumnIndex("page_name")));
                page.setPicture(c.getString(c.getColumnIndex("page_img")));
                page.setCover(c.getString(c.getColumnIndex("page_cover")));
                // The flag is stored as an integer, and only the value 1 counts as selected.
                page.setPageSelected(c.getInt(c.getColumnIndex("is_page_selected")) == 1);
                pageList.add(page);
            } while (c.moveToNext());
        }
        // When the query returns null or no rows, the result is an empty list rather than null.
        if (c != null)
            c.close();
        return pageList;
    }

    @Override
    public List<Page> getSelectedLikePages() {
        ArrayList<Page> pageList = new ArrayList<>();
        // Returns only rows whose selection flag is 1, in name order.
        Cursor c = Utils.appContext.getContentResolver().query(DbConstants.CONTENT_URI_PAGES, null, "is_page_selected = 1", null, "is_page_selected DESC ,page_name ASC");
        if (c != null && c.moveToFirst()) {
            do {
                Page page = new Page();
                page.setId(c.getString(c.getColumnIndex("page_id")));
                page.setName(c.getString(c.getColumnIndex("page_name")));
                page.setPicture(c.getString(c.getColumnIndex("page_img")));
                page.setCover(c.getString(c.getColumnIndex("page_cover")));
                pageList.add(page);
            } while (c.moveToNext());
        }
        if (c != null)
            c.close();
        return pageList;
    }

    @Override
    public List<Feed> getPageFeeds(String pageId) {
        ArrayList<Feed> feedList = new ArrayList<>();
        // Matches page_id with LIKE, using the id as the pattern, and orders the feeds newest
        // first by created_time.
        Cursor c = Utils.appContext.getContentResolver().query(DbConstants.CONTENT_URI_FEEDS, null, "page_id LIKE ?", new String[]{pageId}, "created_time DESC ");
        if (c != null && c.moveToFirst()) {
            do {
                Feed feed = new Feed();
                feed.setId(c.getString(c.getColumnIndex("feed_id")));
                feed.setName(c.getString(c.getColumnIndex("feed_name")));
                feed.setCreatedTime(c.getString(c.getColumnIndex("created_time")));
                feed.setMessage(c.getString(c.getColumnIndex("feed_message")));
                // The stored image URL is passed back into the Feed through setAttachments as a
                // plain string.
                feed.setAttachments(c.getString(c.getColumnIndex("image_url")));
                feed.setFeedImageAvailable(c.getInt(c.getColumnIndex("is_image_visible")) == 1);
                feed.setLink(c.getString(c.getColumnIndex("feed_link")));
                feedList.add(feed);
            } while (c.moveToNext());
        }
        if (c != null)
            c.close();
        return feedList;
    }

    @Override
    public void deleteFeedsForPageId(String pageId) {
        // Uses the same LIKE match as getPageFeeds, so it removes exactly the rows that
        // getPageFeeds would return.
        Utils.appContext.getContentResolver().delete(DbConstants.CONTENT_URI_FEEDS, "page_id LIKE ?", new String[]{pageId});
    }

    @Override
    public void insertFeedsForPage(String pageId, List<Feed> apiFeedList) {
        // One ContentValues per feed; an empty list gives an empty array for bulkInsert.
        ContentValues[] values = new ContentValues[apiFeedList.size()];
        for (int i = 0; i < apiFeedList.size(); i++) {
            // Called before any field is read, so whatever it sets on the feed, including the
            // image flag checked below, is what gets stored.
            Utils.setMetaDataForPageFeed(apiFeedList.get(i));
            ContentValues temp = new ContentValues();
            temp.put("page_id", pageId);
            temp.put("feed_id", apiFeedList.get(i).getId());
            temp.put("feed_name", apiFeedList.get(i).getName());
            temp.put("feed_message", apiFeedList.get(i).getMessage());
            // A null link is stored as an empty string.
            temp.put("feed_link", apiFeedList.get(i).getLink() != null ? apiFeedList.get(i).getLink() : "");
            temp.put("created_time", apiFeedList.get(i).getCreatedTime());
            temp.put("is_image_visible", apiFeedList.get(i).isFeedImageAvailable());
            if (apiFeedList.get(i).isFeedImageAvailable()) {
                // Runs only when the image flag is true, and reads the first attachment's media
                // image source, so a feed flagged this way must have that whole chain present.
                temp.put("image_url", apiFeedList.get(i).getAttachments().getData().get(0).getMedia().getImage().getSrc());
            } else {
                // Feeds without an image get an empty string, which keeps the image_url column
                // filled for every row.
                temp.put("image_url", "");
            }
            values[i] = temp;
        }
        // The feeds are inserted before the page is flagged, so is_page_loaded is set only after
        // bulkInsert has returned.
        Utils.appContext.getContentResolver().bulkInsert(DbConstants.CONTENT_URI_FEEDS, values);

        //UPDATE PAGE  TO PAGE LOADED
        ContentValues pageContentValue = new ContentValues();
        pageContentValue.put("page_id", pageId);
        pageContentValue.put("is_page_loaded", 1);
        // page_id is written back with its own value; in effect only is_page_loaded changes, on
        // the row that matches.
        Utils.appContext.getContentResolver().update(DbConstants.CONTENT_URI_PAGES, pageContentValue, "page_id = ?", new String[]{pageId});
    }

    @Override
    public void insertPage(PagesList pagesList) {
        ContentValues[] bulkPageInsertValues = new ContentValues[pagesList.getData().size()];
        List<Page> pages = pagesList.getData();
        for (int i = 0; i < pagesList.getData().size(); i++) {
            ContentValues temp = new ContentValues();
            temp.put("page_id", pages.get(i).getId());
            temp.put("page_name", pages.get(i).getName());
            // Each page must have picture data with a URL here.
            temp.put("page_img", pages.get(i).getPicture().getData().getUrl());
            if (pages.get(i).getCover() != null) {
                temp.put("page_cover", pages.get(i).getCover().getSource());
            } else {
                // A page with no cover gets one from setCover(""), and the source of that cover is
                // stored like any other.
                pages.get(i).setCover("");
                temp.put("page_cover", pages.get(i).getCover().getSource());
            }
            bulkPageInsertValues[i] = temp;
        }
        // The pages are written in a single bulkInsert before any listener is told about them.
        Utils.appContext.getContentResolver().bulkInsert(DbConstants.CONTENT_URI_PAGES, bulkPageInsertValues);
        // The event is posted through a Handler on the main looper, so db bus subscribers receive
        // it on the UI thread after the insert has returned.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getDbBusInstance().post(new PageUpdatedDbEvent());
            }
        });
    }

    @Override
    public boolean isPageFeedLoaded(String pageId) {
        boolean isPageFeedLoaded = false;
        // Finds the page row by id; only the first matching row is read.
        Cursor pageCursor = Utils.appContext.getContentResolver().query(DbConstants.CONTENT_URI_PAGES, null, "page_id LIKE ?", new String[]{pageId}, "is_page_selected DESC ,page_name ASC");
        if (pageCursor != null && pageCursor.moveToFirst()) {
            // A page with no stored row reports false.
            isPageFeedLoaded = pageCursor.getInt(pageCursor.getColumnIndex("is_page_loaded")) == 1;
            Log.d("Page Loaded status", pageCursor.getInt(pageCursor.getColumnIndex("is_page_loaded")) + " - " + pageId);
        }
        if (pageCursor != null)
            pageCursor.close();
        return isPageFeedLoaded;
    }

    @Override
    public boolean isPageFirstTimeLoad(String pageId) {
        boolean isPageFirstTimeLoad = false;
        Cursor pageCursor = Utils.appContext.getContentResolver().query(DbConstants.CONTENT_URI_PAGES, null, "page_id LIKE ?", new String[]{pageId}, "is_page_selected DESC ,page_name ASC");
        if (pageCursor != null && pageCursor.moveToFirst()) {
            // Same lookup as isPageFeedLoaded, reading the first-load flag instead; a page with no
            // row reports false.
            isPageFirstTimeLoad = pageCursor.getInt(pageCursor.getColumnIndex("is_page_first_time_load")) == 1;
            Log.d("Page Loaded status", pageCursor.getInt(pageCursor.getColumnIndex("is_page_first_time_load")) + " - " + pageId);
        }
        if (pageCursor != null)
            pageCursor.close();
        return isPageFirstTimeLoad;
    }

    @Override
    public void setPageLoadedForFirstTime(String pageId) {
        ContentValues pageContentValue = new ContentValues();
        pageContentValue.put("page_id", pageId);
        // Setting the flag to 0 makes isPageFirstTimeLoad return false for this page from then on.
        pageContentValue.put("is_page_first_time_load", 0);
        Utils.appContext.getContentResolver().update(DbConstants.CONTENT_URI_PAGES, pageContentValue, "page_id = ?", new String[]{pageId});
    }

    @Override
    public void deleteAllAppData() {
        // A null selection deletes every row, first in pages and then in feeds.
        Utils.appContext.getContentResolver().delete(DbConstants.CONTENT_URI_PAGES, null, null);
        Utils.appContext.getContentResolver().delete(DbConstants.CONTENT_URI_FEEDS, null, null);
    }
}
