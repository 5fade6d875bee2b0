/*
 * Page model that Gson fills from JSON fields and that moves through Parcels, plus a local
 * selection state that is not read from JSON. Selecting or deselecting through setPageSelected or
 * toggleSelection also swaps the indicator drawable, which keeps the two in step.
 */
package me.telsafen.entities.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.telsafen.entities.R;

import org.parceler.Parcel;

@Parcel
public class Page {

    @SerializedName("cover")
    @Expose
    public Cover cover;
    @SerializedName("picture")
    @Expose
    Picture picture;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("id")
    @Expose
    String id;

    /**
     * Local state without a SerializedName; a page starts unselected.
     */
    boolean isPageSelected = false;
    /**
     * Starts with the drawable used for the unselected state, matching isPageSelected being false.
     */
    int selectedIndicatorImage = R.drawable.ic_add_circle_black_24dp;

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    /**
     * Builds the nested Picture and PictureMetaData so that a URL alone is enough.
     */
    public void setPicture(String url) {
        Picture picture = new Picture();
        PictureMetaData pictureMetaData = new PictureMetaData();
        pictureMetaData.setUrl(url);
        picture.setData(pictureMetaData);
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPageSelected() {
        return isPageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        isPageSelected = pageSelected;
        // For example, true picks ic_add_circle_outline_black_24dp and false picks
        // ic_add_circle_black_24dp.
        setSelectedIndicatorImage(isPageSelected ? R.drawable.ic_add_circle_outline_black_24dp : R.drawable.ic_add_circle_black_24dp);
    }

    public int getSelectedIndicatorImage() {
        return selectedIndicatorImage;
    }

    public void setSelectedIndicatorImage(int selectedIndicatorImage) {
        this.selectedIndicatorImage = selectedIndicatorImage;
    }

    /**
     * Goes through setPageSelected, so the drawable flips along with the flag.
     */
    public void toggleSelection() {
        setPageSelected(!isPageSelected);
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    /**
     * Replaces any existing cover with a new one that holds only the source URL.
     */
    public void setCover(String url) {
        cover = new Cover();
        cover.setSource(url);
    }
}
