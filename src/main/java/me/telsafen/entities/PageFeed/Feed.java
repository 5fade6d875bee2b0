/*
 * Represents one post from a page feed. Gson fills the @Expose fields from JSON, and the other
 * fields hold display state that the setters here derive later. The visibility values are
 * android.view.View constants; the no-argument setFeedImgVisibilityState,
 * setFeedNameVisibilityState and setFeedMessageVisibilityState recompute them from attachments,
 * name and message, so they must run after those fields are filled. setAttachments(String) builds
 * a one-image attachment chain, which setFeedImgVisibilityState then turns into fullPicture.
 */
package me.telsafen.entities.PageFeed;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Feed {
    @Expose
    @SerializedName("created_time")
    String createdTime;
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("link")
    String link;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("caption")
    String caption;
    @Expose
    @SerializedName("picture")
    String picture;
    @Expose
    @SerializedName("full_picture")
    String fullPicture;
    @Expose
    @SerializedName("attachments")
    Attachments attachments;

    int imageHeight;
    int imageWidth;
    String feedRelativeCreatedTime;
    boolean isFeedImageAvailable;
    /**
     * All three visibility values start as View.GONE until a recompute method or setter runs.
     */
    int feedImgVisibilityState = View.GONE;
    int feedNameVisibilityState = View.GONE;
    int feedMessageVisibilityState = View.GONE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        // A null argument leaves the stored picture unchanged and only marks the image
        // unavailable. It uses INVISIBLE here, while setFeedImgVisibilityState uses GONE.
        if (picture != null) {
            this.picture = picture;
            isFeedImageAvailable = true;
            feedImgVisibilityState = View.VISIBLE;
        } else {
            isFeedImageAvailable = false;
            feedImgVisibilityState = View.INVISIBLE;
        }
    }


    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullPicture() {
        return fullPicture;
    }

    public void setFullPicture(String fullPicture) {
        this.fullPicture = fullPicture;
    }


    public boolean isFeedImageAvailable() {
        return isFeedImageAvailable;
    }

    public void setFeedImageAvailable(boolean feedImageAvailable) {
        isFeedImageAvailable = feedImageAvailable;
    }

    public int getFeedImgVisibilityState() {
        return feedImgVisibilityState;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    /**
     * Replaces any existing attachments with a one-element chain where data[0].media.image.src
     * equals imgUrl. A later setFeedImgVisibilityState then copies imgUrl into fullPicture when it
     * is non-null.
     */
    public void setAttachments(String imgUrl) {
        Attachments attachments = new Attachments();
        attachments.setData(new ArrayList<AttachmentItem>());

        AttachmentItem attachmentItem = new AttachmentItem();

        Image image = new Image();
        image.setSrc(imgUrl);

        Media media = new Media();
        media.setImage(image);

        attachmentItem.setMedia(media);

        attachments.getData().add(attachmentItem);
        this.attachments = attachments;

    }

    /**
     * Looks only at the first attachment item. If its media image src is present, the image
     * becomes VISIBLE and fullPicture takes that src; otherwise it becomes GONE and fullPicture is
     * set to "". When attachments is set, its data list must be non-null, because size() is called
     * on it.
     */
    public void setFeedImgVisibilityState() {
        if(attachments != null && attachments.getData().size() > 0 && attachments.getData().get(0).getMedia() != null && attachments.getData().get(0).getMedia().getImage() != null && attachments.getData().get(0).getMedia().getImage().getSrc() != null) {
            isFeedImageAvailable = true;
            feedImgVisibilityState = View.VISIBLE;
            setFullPicture(attachments.getData().get(0).getMedia().getImage().getSrc());
        }else {
            isFeedImageAvailable = false;
            feedImgVisibilityState = View.GONE;
            setFullPicture("");
        }
    }

    public int getFeedNameVisibilityState() {
        return feedNameVisibilityState;
    }

    public void setFeedNameVisibilityState(int feedNameVisibilityState) {
        this.feedNameVisibilityState = feedNameVisibilityState;
    }

    /**
     * VISIBLE only for a non-empty, non-null name; "" and null both give GONE. The name is not
     * trimmed, so " " counts as VISIBLE.
     */
    public void setFeedNameVisibilityState() {
        if (name != null) {
            if (name.length() > 0) {
                setFeedNameVisibilityState(View.VISIBLE);
            } else {
                setFeedNameVisibilityState(View.GONE);
            }
        } else {
            setFeedNameVisibilityState(View.GONE);
        }
    }

    public int getFeedMessageVisibilityState() {
        return feedMessageVisibilityState;
    }

    public void setFeedMessageVisibilityState(int feedMessageVisibilityState) {
        this.feedMessageVisibilityState = feedMessageVisibilityState;
    }

    /**
     * Applies the same rule to message: VISIBLE only when it is non-null and has at least one
     * character, otherwise GONE.
     */
    public void setFeedMessageVisibilityState() {
        if (message != null) {
            if (message.length() > 0) {
                setFeedMessageVisibilityState(View.VISIBLE);
            } else {
                setFeedMessageVisibilityState(View.GONE);
            }
        } else {
            setFeedMessageVisibilityState(View.GONE);
        }
    }

    public void setMetaData(){

    }


    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getFeedRelativeCreatedTime() {
        return feedRelativeCreatedTime;
    }

    public void setFeedRelativeCreatedTime(String feedRelativeCreatedTime) {
        this.feedRelativeCreatedTime = feedRelativeCreatedTime;
    }
}
