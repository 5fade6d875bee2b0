/*
 * Gson fills source from the "source" key; Cover$$Parcelable reads and writes the field directly,
 * so it stays package-visible.
 */
package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A page's cover photo; source holds its url.
 */
@Parcel
public class Cover {

    @SerializedName("source")
    @Expose
    String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
