/*
 * Gson model for the response's tooltip strings. None of its fields has an accessor.
 */
package com.weltanor.dailywallpaper.models;

import com.google.gson.annotations.SerializedName;

public class Tooltips {
    @SerializedName("loading")
    private String loading;
    @SerializedName("previous")
    private String previous;
    @SerializedName("next")
    private String next;
    @SerializedName("walle")
    private String walle;
    @SerializedName("walls")
    private String walls;
}
