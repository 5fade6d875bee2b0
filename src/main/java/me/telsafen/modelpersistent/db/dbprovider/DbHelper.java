package me.telsafen.modelpersistent.db.dbprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens DbConstants.DB_NAME and creates the pages and feeds tables.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbConstants.Pages.CREATE_PAGE_TBL);
        db.execSQL(DbConstants.Feed.CREATE_FEED_TBL);
    }

    /**
     * The CREATE statements skip tables that already exist, so the stored pages and their
     * selection stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
