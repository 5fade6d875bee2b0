/*
 * Background service that starts a feed fetch for the page id carried in its intent, handing the
 * call to the main thread.
 */
package me.telsafen.android.fbpagefeed.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import me.telsafen.domain.GetPageFeedUsecaseController;

public class PageNewsService extends IntentService {


    public static final String PAGE_ID = "page_id";

    public PageNewsService() {
        super("PageNews");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing page_id extra yields null, which is still passed to the use case.
        final String pageId = intent.getStringExtra(PAGE_ID);
        // The use case, its buses and the SDK's callbacks live on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GetPageFeedUsecaseController.getInstance().getPagesFeeds(pageId);
            }
        });
    }
}
