/*
 * Holds a banner string, a start time, an end time and a festival flag. Gson fills these from the
 * JSON keys named in the annotations, since the class has no setters. Equality, hashing and
 * toString all cover the same four fields, so two instances parsed from identical JSON compare
 * equal and hash alike.
 */
package com.weltanor.dailywallpaper.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Festival {
    @SerializedName("banner")
    private String banner;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("isFestival")
    private boolean isFestival;

    public final String getBanner() {
        return this.banner;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final boolean isFestival() {
        return this.isFestival;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once. Otherwise the other object must be a Festival
        // with equal fields. Banners are compared with Objects.equals, so two null banners count
        // as equal, and the other three fields must match exactly.
        if (this != obj) {
            if (obj instanceof Festival) {
                Festival festival = (Festival) obj;
                if (Objects.equals(this.banner, festival.banner) && this.startTime == festival.startTime && this.endTime == festival.endTime && this.isFestival == festival.isFestival) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiply-by-31 scheme, and a null banner contributes 0.
        // For example, a null banner with both times 0 and isFestival true gives
        // ((0*31+0)*31+0)*31 + 1 = 1.
        int result = (((this.banner != null ? this.banner.hashCode() : 0) * 31 + Long.hashCode(this.startTime)) * 31 + Long.hashCode(this.endTime)) * 31;
        int i = this.isFestival ? 1 : 0;
        int flag = i;
        if (i != 0) {
            flag = 1;
        }
        return result + flag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Festival(banner=");
        sb.append(this.banner);
        sb.append(", startTime=");
        sb.append(this.startTime);
        sb.append(", endTime=");
        sb.append(this.endTime);
        sb.append(", isFestival=");
        sb.append(this.isFestival);
        sb.append(')');
        return sb.toString();
    }
}
