package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The "data" object under a page's picture; url is the picture's address.
 */
@Parcel
public class PictureMetaData {

    @SerializedName("url")
    @Expose
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
