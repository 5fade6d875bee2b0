/*
 * Holds a shared application context plus helpers for sizing images to the screen width and
 * converting dp to pixels. setMetaDataForPageFeed prepares a feed item for display. It picks the
 * first attachment's image URL, sets the visibility of the image, name and message, and stores a
 * relative creation time. DateFormatUtils parses the timestamp, which is then shifted by the
 * device's time zone offset. appContext must be assigned before any method that reads it runs.
 */
package me.telsafen.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import me.telsafen.entities.PageFeed.AttachmentItem;
import me.telsafen.entities.PageFeed.Feed;

public class Utils {
    /**
     * Static context read by getScreenWidth, getPixelForDp and BlurBuilder; it is null until
     * assigned.
     */
    public static Context appContext;
    public static int getScreenWidth(Context context) {

        DisplayMetrics display = appContext.getResources().getDisplayMetrics();
        return display.widthPixels;
    }
    public static int getImageViewHeight(int screenWidth, int imageHeight, int imageWidth){

        // Keeps the aspect ratio when filling the screen width: width 1080 with a 600 by 800
        // (height by width) image gives 1080*600/800 = 810. Integer division truncates, and an
        // imageWidth of 0 throws ArithmeticException.
        return (screenWidth * imageHeight) / imageWidth;
    }
    public static int getImageViewHeightForWidth(Context context, int imageHeight, int imageWidth) {
            int screenWidth = getScreenWidth(context);
            return getImageViewHeight(screenWidth, imageHeight, imageWidth);
    }
    public static float getPixelForDp(int dp)
    {
        Resources r = appContext.getResources();
        // Scales dp by the display density, so 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static  void setMetaDataForPageFeed(Feed feed) {


        //Only the image of the first attachment is shown
        if (feed.getAttachments() != null && feed.getAttachments().getData().size() > 0 && feed.getAttachments().getData().get(0).getMedia()!= null && feed.getAttachments().getData().get(0).getMedia().getImage() != null && feed.getAttachments().getData().get(0).getMedia().getImage().getSrc() != null)  {
            // The null checks short-circuit, so each deeper get call runs only after the earlier
            // link is known to be non-null.
            feed.setFeedImageAvailable(true);
            feed.setFeedImgVisibilityState();
            feed.setFullPicture(feed.getAttachments().getData().get(0).getMedia().getImage().getSrc());
        } else {
            feed.setFeedImageAvailable(false);
            feed.setFeedImgVisibilityState();
            feed.setFullPicture("");
        }
        // Null and empty strings are handled alike: both give GONE, which also frees the view's
        // layout space.
        if (feed.getName() != null) {
            if (feed.getName().length() > 0) {
                feed.setFeedNameVisibilityState(View.VISIBLE);
            } else {
                feed.setFeedNameVisibilityState(View.GONE);
            }
        } else {
            feed.setFeedNameVisibilityState(View.GONE);
        }

        if (feed.getMessage() != null) {
            if (feed.getMessage().length() > 0) {
                feed.setFeedMessageVisibilityState(View.VISIBLE);
            } else {
                feed.setFeedMessageVisibilityState(View.GONE);
            }
        } else {
            feed.setFeedMessageVisibilityState(View.GONE);
        }


        //Actual time difference between feed creation and current time
        Calendar now = Calendar.getInstance();
        //Time difference local to device time zone

        Calendar cal = Calendar.getInstance();
        // The timestamp is read in device local time; a malformed value yields the current time.
        Date date = DateFormatUtils.getCalendarFromString(feed.getCreatedTime());
        long timeStamp = date.getTime();
        // Adds the device's UTC offset to the parsed time. For example, UTC+5:30 adds 19,800,000
        // ms. DST is checked for the feed's date.
        int tz = TimeZone.getDefault().getRawOffset();
        timeStamp = timeStamp + tz;
        int dstSavings = 0;
        if( TimeZone.getDefault().inDaylightTime(date)) {
            dstSavings = TimeZone.getDefault().getDSTSavings();
        }
        date = new Date(timeStamp + dstSavings);
        cal.setTime(date);

        // With a minimum resolution of 0, the span uses the smallest unit that fits, such as
        // minutes or hours ago, in abbreviated form.
        feed.setFeedRelativeCreatedTime(DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(), now.getTimeInMillis(), 0, DateUtils.FORMAT_ABBREV_ALL).toString());



    }
}
