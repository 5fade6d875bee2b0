package me.telsafen.android.fbpagefeed;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import me.telsafen.common.Utils;

/**
 * The Application: gives Utils its context and starts the Facebook SDK.
 */
public class FacebookPageNewsApp extends Application {

    private static FacebookPageNewsApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.appContext = getApplicationContext();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static synchronized FacebookPageNewsApp getInstance() {
        return mInstance;
    }

    /**
     * Logs the screen's name as an app event.
     */
    public void trackScreenView(String screenName) {
        AppEventsLogger.newLogger(this).logEvent(screenName);
    }
}
