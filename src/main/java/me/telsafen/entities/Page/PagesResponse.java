package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The /me answer; "likes" is left out by the Graph API when a batch comes back empty.
 */
public class PagesResponse {

    @SerializedName("likes")
    @Expose
    PagesList likes;

    public PagesList getLikes() {
        return likes;
    }
}
