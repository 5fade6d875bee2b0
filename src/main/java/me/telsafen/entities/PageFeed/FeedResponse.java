/*
 * The top-level JSON response: Gson maps "posts" to the feed list and "id" to the id. Unlike Feed,
 * it has no @Parcel annotation and no parcel wrapper.
 */
package me.telsafen.entities.PageFeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedResponse {
    @Expose
    @SerializedName("posts")
    private FeedList feedList;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * The accessors are named "feed", while the field is feedList and the JSON key is "posts".
     */
    public FeedList getFeed() {
        return feedList;
    }

    public void setFeed(FeedList feed) {
        this.feedList = feed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
