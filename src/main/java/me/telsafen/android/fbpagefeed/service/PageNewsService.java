package me.telsafen.android.fbpagefeed.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * IntentService: intents are handled one at a time on a single worker thread.
 */
public class PageNewsService extends IntentService {


    /**
     * Intent extra key for the page id.
     */
    public static final String PAGE_ID = "page_id";

    public PageNewsService() {
        super("PageNews");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getStringExtra(PAGE_ID);
    }
}
