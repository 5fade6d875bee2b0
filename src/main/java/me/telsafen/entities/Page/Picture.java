/*
 * Picture model holding nested metadata, which Gson fills from the "data" field and which moves
 * through Parcels.
 */
package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Picture {

    @SerializedName("data")
    @Expose
    PictureMetaData data;

    public PictureMetaData getData() {
        return data;
    }

    public void setData(PictureMetaData data) {
        this.data = data;
    }
}
