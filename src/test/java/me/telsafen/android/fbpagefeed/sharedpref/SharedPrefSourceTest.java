/*
 * Checks that SharedPrefSource reads defaults when nothing is stored, reads back what its setters
 * wrote, and that clearing empties the preferences file itself. Each test first drops both
 * singletons, so getInstance builds a new source over the Robolectric application. The test then
 * reads the very file the provider names, so what the source keeps and what lands in storage are
 * checked side by side.
 */
package me.telsafen.android.fbpagefeed.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.facebook.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import me.telsafen.android.fbpagefeed.sharedpref.provider.SharedPrefProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SharedPrefSource over SharedPrefProvider's one preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefSourceTest {

    private SharedPrefSource source;

    @Before
    public void freshSettings() {
        // Both singletons are nulled so that a source or provider held over from an earlier test
        // cannot serve its cached state here.
        SharedPrefSource.INSTANCE = null;
        SharedPrefProvider.INSTANCE = null;
        source = SharedPrefSource.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unsetValuesGiveTheirDefaults() {
        assertTrue(source.isFirstTimeLaunch());
        // An unset updated date falls back to a calendar in the BC era, a value earlier than any
        // real update.
        assertEquals(GregorianCalendar.BC, source.geLibraryUpdatedDate().get(Calendar.ERA));
    }

    @Test
    public void valuesReadBackAsWrittenUntilAllAreCleared() {
        Calendar updated = Calendar.getInstance();
        updated.setTimeInMillis(1479700000000L);
        source.setLibraryUpdatedDate(updated);
        source.setIsFirstTimeLaunch(false);
        source.setFbProfileInfo(new Profile("42", "Ada", null, "Reader", "Ada Reader", Uri.parse("https://example.org/ada")));

        assertEquals(1479700000000L, source.geLibraryUpdatedDate().getTimeInMillis());
        assertFalse(source.isFirstTimeLaunch());
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPrefProvider.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("Ada Reader", file.getString("profile_name", null));
        // The stored picture value is built from the profile id: the link passed in does not
        // contain 42, yet the stored value does.
        assertTrue(file.getString("profile_pic", "").contains("42"));

        source.clearAllSharedPrefs();
        assertTrue(source.isFirstTimeLaunch());
        // Clearing removes every key, so the first-launch flag reads its default of true again.
        assertTrue(file.getAll().isEmpty());
    }
}
