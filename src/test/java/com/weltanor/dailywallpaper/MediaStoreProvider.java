/*
 * Emulates the media store for tests. Each insert appends its ContentValues to rows and returns
 * the given URI with the new row count as its id, and openFile maps that id back to a cache file.
 * So the first insert is id 1, row 0, file media-1.
 */
package com.weltanor.dailywallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store, which Robolectric lacks: each insert is a row with a file of its own. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Public so a test can check what was inserted, in insert order.
     */
    public final List<ContentValues> rows = new ArrayList<>();

    public File file(int row) {
        return new File(getContext().getCacheDir(), "media-" + (row + 1));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file((int) ContentUris.parseId(uri) - 1);
        // MODE_CREATE lets a just-inserted row be opened for writing before its file exists.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
