/*
 * Holds the content URI, directory and item MIME types, default sort and column names for
 * favorites; LocProvider uses the same names to match URIs, answer getType and create its favorite
 * table.
 */
package com.solnofen.BackTrack.content;

import android.net.Uri;
import android.provider.BaseColumns;

public interface FavoritesColumns extends BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://" + LocProviderUtils.AUTHORITY + "/favorites");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.solnofen.favorite";
    public static final String CONTENT_ITEMTYPE = "vnd.android.cursor.item/vnd.solnofen.favorite";

    public static final String DEFAULT_SORT_ORDER = "_id";

    // Columns
    public static final String TIME = "time";
    public static final String TYPE = "type";
    public static final String LOC_LAT = "loc_lat";
    public static final String LOC_LON = "loc_lon";
    public static final String LOC_ACC = "loc_acc";
    public static final String NOTE = "note";
}
