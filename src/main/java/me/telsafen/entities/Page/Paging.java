package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "paging" object of a batch; its after cursor asks for the next batch.
 */
public class Paging {

    @SerializedName("cursors")
    @Expose
    Cursors cursors;

    public Cursors getCursors() {
        return cursors;
    }

    public static class Cursors {
        @SerializedName("after")
        @Expose
        String after;

        public String getAfter() {
            return after;
        }
    }
}
