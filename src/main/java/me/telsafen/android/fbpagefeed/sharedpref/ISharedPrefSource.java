/*
 * Preference-store contract: the library update time, a first-launch flag, saved profile details
 * and a clear-everything operation.
 */
package me.telsafen.android.fbpagefeed.sharedpref;

import com.facebook.Profile;

import java.util.Calendar;

public interface ISharedPrefSource {

    Calendar geLibraryUpdatedDate();

    void setLibraryUpdatedDate(Calendar calendar);

    boolean isFirstTimeLaunch();

    void setIsFirstTimeLaunch(boolean booleanValue);

    void setFbProfileInfo(Profile profile);

    public void clearAllSharedPrefs();

}
