/*
 * Gson fills src from the "src" key; Image$$Parcelable reads and writes the field directly, so it
 * stays package-visible.
 */
package me.telsafen.entities.PageFeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * An attachment's image; src holds its url.
 */
@Parcel
public class Image {
    @Expose
    @SerializedName("src")
    String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
