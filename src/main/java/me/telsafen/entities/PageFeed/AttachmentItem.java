/*
 * Model for one JSON attachment entry that holds only its "media" object;
 * AttachmentItem$$Parcelable reads and writes that field directly.
 */
package me.telsafen.entities.PageFeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class AttachmentItem {
    @Expose
    @SerializedName("media")
    Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }
}
