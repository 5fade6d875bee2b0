/*
 * Holds the JSON "data" array of attachment items. The list starts empty, so a new instance has
 * non-null data until setData or unparceling stores null.
 */
package me.telsafen.entities.PageFeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Attachments {
    @Expose
    @SerializedName("data")
    List<AttachmentItem> data = new ArrayList<>();

    public List<AttachmentItem> getData() {
        return data;
    }

    public void setData(List<AttachmentItem> data) {
        this.data = data;
    }

}
