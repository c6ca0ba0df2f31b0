package com.weltanor.dailywallpaper.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Image {
    @SerializedName("startdate")
    private String startDate;
    @SerializedName("hsh")
    private String hash;
    @SerializedName("fullstartdate")
    private String fullStartDate;
    @SerializedName("enddate")
    private String endDate;
    @SerializedName("url")
    private String url;
    @SerializedName("urlbase")
    private String urlBase;
    @SerializedName("copyright")
    private String copyright;
    @SerializedName("copyrightlink")
    private String copyrightLink;
    @SerializedName("title")
    private String title;
    @SerializedName("quiz")
    private String quiz;
    /**
     * Boxed types let a key that is absent from the JSON stay null rather than becoming false or
     * 0.
     */
    @SerializedName("wp")
    private Boolean wallpaper;
    @SerializedName("drk")
    private Integer dark;
    @SerializedName("top")
    private Integer top;
    @SerializedName("bot")
    private Integer bottom;
    /**
     * Hotspot entries are typed only as Object, so Gson fills them with its generic maps and
     * lists.
     */
    @SerializedName("hs")
    private List<Object> hotspots = null;

    public String getUrl() {
        return this.url;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public String getCopyrightLink() {
        return this.copyrightLink;
    }

    public String getTitle() {
        return this.title;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
