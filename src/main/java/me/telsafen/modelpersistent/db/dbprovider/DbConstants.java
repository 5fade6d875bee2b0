/*
 * Holds the names shared across the persistence code: the database file name and version, the
 * provider authority with its two content URIs, and, for each table, the column names, the CREATE
 * TABLE statement and the default sort order. The strings are concatenated into SQL elsewhere, so
 * renaming a column constant changes the schema and every query together.
 */
package me.telsafen.modelpersistent.db.dbprovider;

import android.net.Uri;

public class DbConstants {
    /**
     * DATABSE attributes *
     */
    public static final String DB_NAME = "page.db";
    public static final int DB_VERSION = 2;

    /**
     * CONTENT PROVIDER *
     */
    public static final String PROVIDER_NAME = "me.telsafen.model.provider";
    public static final Uri CONTENT_URI_PAGES = Uri.parse("content://" + PROVIDER_NAME + "/pages");
    public static final Uri CONTENT_URI_FEEDS = Uri.parse("content://" + PROVIDER_NAME + "/feeds");

    /**
     * _id is the SQLite row key, while page_id is the value that bulk inserts match on to find an
     * existing row.
     */
    public class Pages {
        public static final String TABLE_NAME = "pages";
        public static final String ID = "_id";
        public static final String PAGE_ID = "page_id";
        public static final String PAGE_NAME = "page_name";
        public static final String PAGE_IMG = "page_img";
        public static final String PAGE_COVER = "page_cover";
        public static final String PAGE_STATUS = "is_page_selected";
        public static final String PAGE_LOADED_STATUS = "is_page_loaded";
        public static final String PAGE_FIRST_TIME_LOAD = "is_page_first_time_load";

        /**
         * IF NOT EXISTS lets the statement run against a database that already has the table. The
         * three flag columns are NOT NULL with defaults, so an insert that omits them gets 0, 0
         * and 1.
         */
        public static final String CREATE_PAGE_TBL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                        "(" +
                        ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        PAGE_ID + " INTEGER , " +
                        PAGE_NAME + " TEXT, " +
                        PAGE_IMG + " TEXT, " +
                        PAGE_COVER + " TEXT, " +
                        PAGE_STATUS + " INTEGER NOT NULL DEFAULT 0, " +
                        PAGE_LOADED_STATUS + " INTEGER NOT NULL DEFAULT 0, " +
                        PAGE_FIRST_TIME_LOAD + " INTEGER NOT NULL DEFAULT 1" +
                        ")";

        /**
         * Selected pages (flag 1) come before unselected ones, and each group is ordered
         * alphabetically by name.
         */
        public static final String DEFAULT_SORT_ORDER = PAGE_STATUS + " DESC " + "," + PAGE_NAME + " ASC";
    }

    public class Feed {
        public static final String TABLE_NAME = "feeds";
        public static final String ID = "_id";
        public static final String PAGE_ID = "page_id";
        public static final String FEED_ID = "feed_id";
        public static final String FEED_LINK = "feed_link";
        public static final String FEED_NAME = "feed_name";
        public static final String FEED_MESSAGE = "feed_message";
        public static final String FEED_CREATED_TIME = "created_time";
        public static final String FEED_IMG_URL = "image_url";
        public static final String IS_IMAGE_VISIBLE = "is_image_visible";

        /**
         * The BIT type gets numeric affinity in SQLite, so the flag is stored as the 0 or 1 the
         * provider binds.
         */
        public static final String CREATE_FEED_TBL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                        "(" +
                        ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        PAGE_ID + " INTEGER , " +
                        FEED_ID + " TEXT, " +
                        FEED_LINK + " TEXT, " +
                        FEED_NAME + " TEXT, " +
                        FEED_MESSAGE + " TEXT, " +
                        FEED_CREATED_TIME + " TEXT, " +
                        FEED_IMG_URL + " TEXT, " +
                        IS_IMAGE_VISIBLE + " BIT " +
                        ")";

        /**
         * created_time is TEXT, so DESC compares the strings lexically; it gives newest first only
         * when times use a fixed-width, sortable format.
         */
        public static final String DEFAULT_SORT_ORDER = FEED_CREATED_TIME + " DESC ";
    }
}
