/*
 * Exposes the pages and feeds tables through a content provider. A static UriMatcher maps each
 * incoming URI to a code, and every operation switches on that code to pick the table; query,
 * update and delete also add an _id condition for an id URI. All operations share one writable
 * database opened in onCreate. Writes notify the content resolver, and query registers its cursor
 * on the requested URI, so observers reload after changes. Bulk inserts run one transaction per
 * batch: pages are upserted by page_id, while feeds are appended.
 */
package me.telsafen.modelpersistent.db.dbprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class DbProvider extends ContentProvider {
    /**
     * Opened once in onCreate and then used by every other method without reopening; the platform
     * calls onCreate before the other provider methods.
     */
    private SQLiteDatabase database;

    /** URI Types for the content provider **/

    private static final int PAGES = 0;
    private static final int PAGES_ID = 1;
    private static final int PAGES_LIKED = 2;

    private static final int FEEDS = 3;
    private static final int FEED_ID = 4;

    private static final UriMatcher uriMatcher;

    private static final SQLiteQueryBuilder QUERY_BUILDER = new SQLiteQueryBuilder();

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(DbConstants.PROVIDER_NAME, "pages", PAGES);
        // The '#' wildcard matches only a numeric segment, so pages/12 maps to PAGES_ID, while
        // pages/abc gets NO_MATCH and falls to each method's default branch.
        uriMatcher.addURI(DbConstants.PROVIDER_NAME, "pages/#", PAGES_ID);

        uriMatcher.addURI(DbConstants.PROVIDER_NAME, "feeds", FEEDS);
        uriMatcher.addURI(DbConstants.PROVIDER_NAME, "feeds/#", FEED_ID);
    }

    @Override
    public boolean onCreate() {
        DbHelper dbHelper = new DbHelper(getContext());
        database = dbHelper.getWritableDatabase();
        // Returning false tells the platform the provider failed to load.
        return (database == null) ? false : true;
    }

    @Override
    public String getType(Uri uri) {
        // Collection URIs get the vnd.android.cursor.dir prefix and single-row URIs the
        // vnd.android.cursor.item prefix, following the content provider MIME convention.
        switch (uriMatcher.match(uri)) {
            /**
             * Get all records
             */
            case PAGES:
                return "vnd.android.cursor.dir/vnd.page.pages";
            case FEEDS:
                return "vnd.android.cursor.dir/vnd.page.feeds";
            /**
             * Get a particular record
             */
            case PAGES_ID:
                return "vnd.android.cursor.item/vnd.page.pages";
            case FEED_ID:
                return "vnd.android.cursor.item/vnd.page.feeds";
            default:
                throw new IllegalArgumentException("Unsupported\tURI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)){
            case PAGES:
            // SQLiteDatabase.insert returns the new rowid, or -1 on error, so only a positive
            // rowid builds the item URI and notifies observers.
            long row = database.insert(DbConstants.Pages.TABLE_NAME, null, values);

            if (row > 0) {
                Uri _uri = ContentUris.withAppendedId(DbConstants.CONTENT_URI_PAGES, row);
                getContext().getContentResolver().notifyChange(_uri, null);
                return _uri;
            }
                break;
            case FEEDS:
                long rowId = database.insert(DbConstants.Feed.TABLE_NAME, null, values);

                if (rowId > 0) {
                    Uri _uri = ContentUris.withAppendedId(DbConstants.CONTENT_URI_FEEDS, rowId);
                    getContext().getContentResolver().notifyChange(_uri, null);
                    return _uri;
                }
                break;
            default:
                throw new SQLException("Failed to insert row into " + uri);
        }

        // Reached only when an insert did not produce a positive rowid; the request URI is handed
        // back unchanged.
        return uri;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int num = 0;
        switch(uriMatcher.match(uri)){
            case PAGES:
                // The whole batch is one transaction: if any execSQL throws, endTransaction in the
                // finally block rolls back every row, the exception propagates, and no
                // notification is sent.
                database.beginTransaction();
                // Each row is an upsert keyed by page_id. The first subquery finds the existing
                // _id for that page_id, so INSERT OR REPLACE rewrites that row under the same _id.
                // For a new page it yields NULL, and AUTOINCREMENT assigns a fresh _id. Page names
                // also lose any single quotes.
                try {
                    // The last subquery carries over is_page_selected; for a new page it returns
                    // NULL, which SQLite's REPLACE resolution turns into the column default 0.
                    // Because REPLACE rewrites the whole row, the loaded and first-time flags
                    // return to their defaults. Example: page_id 42 stored as _id 7 with selected
                    // 1 comes back as _id 7, selected 1, loaded 0, first-time 1.
                    for (ContentValues cv : values) {
                        // Missing text values are stored as the text "null"
                        database.execSQL(
                                    "insert or replace into " + DbConstants.Pages.TABLE_NAME + " ("+ DbConstants.Pages.ID +", " + DbConstants.Pages.PAGE_ID + ", " +  DbConstants.Pages.PAGE_NAME + ", " +  DbConstants.Pages.PAGE_IMG + ", "
                                             + DbConstants.Pages.PAGE_COVER + ", " +  DbConstants.Pages.PAGE_STATUS + ") values " +
                                     "((select " + DbConstants.Pages.ID + " from " + DbConstants.Pages.TABLE_NAME + " where " + DbConstants.Pages.PAGE_ID + " = ?), ?, ?, ?, ?, (select coalesce(" + DbConstants.Pages.PAGE_STATUS + ", 0) from " + DbConstants.Pages.TABLE_NAME + " where " + DbConstants.Pages.PAGE_ID + " = ?));",
                                new Object[]{
                                        cv.getAsLong(DbConstants.Pages.PAGE_ID),
                                        cv.getAsLong(DbConstants.Pages.PAGE_ID),
                                        cv.getAsString(DbConstants.Pages.PAGE_NAME).replaceAll("'", ""),
                                        String.valueOf(cv.getAsString(DbConstants.Pages.PAGE_IMG)),
                                        String.valueOf(cv.getAsString(DbConstants.Pages.PAGE_COVER)),
                                        cv.getAsLong(DbConstants.Pages.PAGE_ID)
                                }
                        );
                    }
                    database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                    // num is the number of input values, not a count of rows that changed; a
                    // replaced row still counts once.
                    num = values.length;
                } finally {
                    database.endTransaction();
                }
                break;
            case FEEDS:
                database.beginTransaction();
               try {
                   // Feeds use a plain INSERT with no lookup, so sending the same feed_id again
                   // adds another row rather than replacing one.
                   for(ContentValues cv: values){
                       // Names and messages lose single quotes and become empty text when missing.
                       // Other missing text values become the text "null", and the image flag is
                       // bound as 1 or 0.
                       database.execSQL("insert into " + DbConstants.Feed.TABLE_NAME + " (" + DbConstants.Feed.PAGE_ID + ", "
                                        + DbConstants.Feed.FEED_ID + ", " + DbConstants.Feed.FEED_NAME + ", " + DbConstants.Feed.FEED_MESSAGE + ", "
                                        + DbConstants.Feed.FEED_LINK + ", " + DbConstants.Feed.FEED_CREATED_TIME + ", "  +DbConstants.Feed.IS_IMAGE_VISIBLE
                                        + ", " + DbConstants.Feed.FEED_IMG_URL + ") values (?, ?, ?, ?, ?, ?, ?, ?);",
                               new Object[]{
                                       cv.getAsLong(DbConstants.Feed.PAGE_ID),
                                       String.valueOf(cv.getAsString(DbConstants.Feed.FEED_ID)),
                                       (cv.getAsString((DbConstants.Feed.FEED_NAME)) != null ? cv.getAsString(DbConstants.Feed.FEED_NAME).replaceAll("'", "") : "" ),
                                       (cv.getAsString(DbConstants.Feed.FEED_MESSAGE) != null ? cv.getAsString(DbConstants.Feed.FEED_MESSAGE).replaceAll("'", "") : ""),
                                       String.valueOf(cv.getAsString(DbConstants.Feed.FEED_LINK)),
                                       String.valueOf(cv.getAsString(DbConstants.Feed.FEED_CREATED_TIME)),
                                       (cv.getAsBoolean(DbConstants.Feed.IS_IMAGE_VISIBLE) ? 1 : 0),
                                       String.valueOf(cv.getAsString(DbConstants.Feed.FEED_IMG_URL))
                               }
                               );
                   }
                   database.setTransactionSuccessful();
                   getContext().getContentResolver().notifyChange(uri, null);
                   num = values.length;
               } finally {
                   database.endTransaction();
               }
                break;
            default: throw new SQLException("Failed to insert row into " + uri);
        }

        return num;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A fresh builder per call keeps the WHERE clause appended for one id query out of the
        // next.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case PAGES_ID:
                // PAGES_ID has no break: it adds the _id condition, then falls through to PAGES to
                // set the table and default sort. The builder ANDs this condition with the
                // caller's selection, so pages/7 with selection page_name=? returns at most row 7.
                qb.appendWhere(DbConstants.Pages.ID + "=" + uri.getLastPathSegment());
            case PAGES:
                qb.setTables(DbConstants.Pages.TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = DbConstants.Pages.DEFAULT_SORT_ORDER;
                break;
            case FEEDS:
                qb.setTables(DbConstants.Feed.TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = DbConstants.Feed.DEFAULT_SORT_ORDER;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Cursor c = qb.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);

        //register to watch a content URI for changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rowsUpdated = 0;

        switch (uriMatcher.match(uri)) {
            case PAGES:
                // For the collection URI, the caller's selection decides which pages change, and a
                // null selection updates every row.
                rowsUpdated = database.update(DbConstants.Pages.TABLE_NAME,
                values,
                selection,
                selectionArgs);
                break;
            case PAGES_ID:
                String id = uri.getLastPathSegment();
                // The id from the path is placed ahead of any caller selection and joined with
                // "and", so the update can reach only that row. For example, pages/7 with
                // is_page_selected=? becomes _id=7 and is_page_selected=?.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = database.update(DbConstants.Pages.TABLE_NAME,
                    values,
                    DbConstants.Pages.ID + "=" + id,
                    null);
                } else {
                    rowsUpdated = database.update(DbConstants.Pages.TABLE_NAME,
                    values,
                    DbConstants.Pages.ID + "=" + id
                    + " and "
                    + selection,
                    selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified after every update, even one that changed no rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case PAGES:
                // A null selection deletes every page.
                rowsDeleted = database.delete(DbConstants.Pages.TABLE_NAME,
                        selection,
                        selectionArgs);
                break;
            case PAGES_ID:
                // Combines the id with the caller's selection in the same way as update.
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted =  database.delete(DbConstants.Pages.TABLE_NAME,
                            DbConstants.Pages.ID + "=" + id,
                            null);
                } else {
                    rowsDeleted =  database.delete(DbConstants.Pages.TABLE_NAME,
                            DbConstants.Pages.ID + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case FEEDS:
                // Feeds are deleted only as a collection, filtered by the caller's selection; for
                // example, page_id=? with a page's id removes that page's feed rows.
                rowsDeleted = database.delete(DbConstants.Feed.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }
}
