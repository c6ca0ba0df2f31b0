/*
 * Top-level Gson model of the image feed response, holding a tooltips block and the list of
 * images. The list stays null when the JSON has no "images" key.
 */
package com.weltanor.dailywallpaper.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageContainer {
    @SerializedName("tooltips")
    private Tooltips tooltips;
    @SerializedName("images")
    private ArrayList<Image> images = null;

    public List<Image> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
}
