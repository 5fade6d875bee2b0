package me.telsafen.entities.PageFeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's posts, as the Graph API nests them under "posts".
 */
public class FeedList {
    @Expose
    @SerializedName("data")
    List<Feed> data = new ArrayList<>();

    public List<Feed> getData() {
        return data;
    }
}
