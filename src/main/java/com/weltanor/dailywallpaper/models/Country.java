package com.weltanor.dailywallpaper.models;

/**
 * A selectable region: its label's string resource and its market code.
 */
public final class Country {
    public final int nameRes;
    public final String code;

    public Country(int nameRes, String code) {
        this.nameRes = nameRes;
        this.code = code;
    }

    // The screens read the label's resource id back from this text.
    @Override
    public String toString() {
        return String.valueOf(nameRes);
    }
}
