/*
 * Stores app preferences through a shared SharedPrefProvider under fixed keys. getInstance must be
 * called before any other method, because it is the only place the static provider is set.
 */
package me.telsafen.android.fbpagefeed.sharedpref;

import android.content.Context;

import com.facebook.Profile;

import java.util.Calendar;

import me.telsafen.android.fbpagefeed.sharedpref.provider.SharedPrefProvider;

public class SharedPrefSource implements ISharedPrefSource {


    public static SharedPrefSource INSTANCE;
    public static SharedPrefProvider sharedPrefProvider;

    public SharedPrefSource(Context context) {

    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static SharedPrefSource getInstance(Context context) {
        if (INSTANCE == null) {
            sharedPrefProvider = SharedPrefProvider.getInstance(context);
            INSTANCE = new SharedPrefSource(context);
        }
        return INSTANCE;
    }
    @Override
    public Calendar geLibraryUpdatedDate() {
        Calendar calendar = Calendar.getInstance();
        // When no value is stored, the default is this calendar with its year set to -10, earlier
        // than any stored time.
        calendar.set(Calendar.YEAR , -10);
        calendar.setTimeInMillis(sharedPrefProvider.getSharedLong("library_updated_date" , calendar.getTimeInMillis()));
        return calendar;
    }

    @Override
    public void setLibraryUpdatedDate(Calendar calendar) {
        sharedPrefProvider.writeSharedLongValue("library_updated_date" , calendar.getTimeInMillis());
    }

    @Override
    public boolean isFirstTimeLaunch() {
        // A missing key defaults to 1, so this reports true until setIsFirstTimeLaunch(false)
        // stores 0.
        return (sharedPrefProvider.getSharedInt("first_time_launch" , 1) == 1) ;
    }

    @Override
    public void setIsFirstTimeLaunch(boolean booleanValue) {
        sharedPrefProvider.writeSharedIntValue("first_time_launch" , booleanValue ? 1 : 0);
    }

    @Override
    public void setFbProfileInfo(Profile profile) {
        sharedPrefProvider.writeSharedStringValue("profile_name" , profile.getName());
        // Stores the URI of a 300 by 300 profile picture as a string.
        sharedPrefProvider.writeSharedStringValue("profile_pic" , profile.getProfilePictureUri(300 , 300).toString());
    }


    @Override
    public void clearAllSharedPrefs() {
        sharedPrefProvider.clearAll();
    }

}
