/*
 * Checks the date helpers, the size and relative-time helpers in Utils, and the bitmap
 * transformation and blur, each on input the test builds itself. Dates are checked for keeping the
 * calendar day and for reading a Graph time's clock fields, sizes against worked sums, and bitmaps
 * by their output width and height.
 */
package me.telsafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.telsafen.android.fbpagefeed.views.adapters.FeedsAdapter;
import me.telsafen.android.fbpagefeed.views.support.BlurBuilder;
import me.telsafen.entities.PageFeed.Feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * DateFormatUtils, Utils and the bitmap helpers, each on its own input.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void datesKeepTheDayAndGraphTimesReadAsWallClock() {
        Calendar lateEvening = Calendar.getInstance();
        lateEvening.set(2016, Calendar.NOVEMBER, 21, 23, 59);
        // A time one minute before midnight still formats as that day, so the formatter keeps the
        // local day.
        assertEquals("2016-11-21", DateFormatUtils.getDateTime(lateEvening));

        Date parsed = DateFormatUtils.getCalendarFromString("2016-11-21T08:15:00+0000");
        // The parsed time prints its 08:15 clock fields in the default zone, so the +0000 offset
        // does not shift it.
        assertEquals("2016-11-21 08:15", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(parsed));
        long unreadable = DateFormatUtils.getCalendarFromString("yesterday").getTime();
        // Text that does not parse gives about the current time, within five seconds.
        assertTrue(Math.abs(System.currentTimeMillis() - unreadable) < 5000);
    }

    @Test
    public void sizesFollowTheScreenAndAPostsTimeIsRelativeToNow() {
        // 1080 × 600 / 800 = 810; with a divisor of zero the integer division throws
        // ArithmeticException.
        assertEquals(810, Utils.getImageViewHeight(1080, 600, 800));
        assertEquals(100, Utils.getImageViewHeightForWidth(RuntimeEnvironment.getApplication(), 100, 320));
        // Under the test's display density, one dp maps to one pixel.
        assertEquals(16f, Utils.getPixelForDp(16), 0f);
        try {
            Utils.getImageViewHeight(1080, 600, 0);
            throw new AssertionError("no ArithmeticException");
        } catch (ArithmeticException expected) {
        }

        SimpleDateFormat graphTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        graphTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        Feed feed = new Feed();
        // A time two hours ago, written in UTC with +0000 appended, reads as 2 hr. ago.
        feed.setCreatedTime(graphTime.format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000)) + "+0000");
        Utils.setMetaDataForPageFeed(feed);
        assertEquals("2 hr. ago", feed.getFeedRelativeCreatedTime());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedImagesScaleToTheViewWidthAndBlurKeepsTheSize() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        view.layout(0, 0, 200, 40);
        Transformation<Bitmap> transformation = FeedsAdapter.ImageTransformation.getTransformation(context, view);
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A 100 × 50 bitmap shown in a view laid out 200 wide is scaled by two to 200 × 100,
        // keeping its aspect ratio; the 1, 1 target size does not decide the result.
        Resource<Bitmap> scaled = transformation.transform(BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), 1, 1);
        assertEquals(200, scaled.get().getWidth());
        assertEquals(100, scaled.get().getHeight());

        // Blurring keeps the 100 × 50 size.
        Bitmap blurred = BlurBuilder.blur(context, source);
        assertEquals(100, blurred.getWidth());
        assertEquals(50, blurred.getHeight());
    }
}
