package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of liked pages, as the Graph API nests it under "likes", with its paging cursors.
 */
public class PagesList {

    @SerializedName("data")
    @Expose
    List<Page> data = new ArrayList<>();
    @SerializedName("paging")
    @Expose
    Paging paging;

    public List<Page> getData() {
        return data;
    }

    public void setData(List<Page> data) {
        this.data = data;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
