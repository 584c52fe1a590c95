package com.solnofen.BackTrack.content;

import android.net.Uri;

import com.solnofen.BackTrack.data.Loc;

import java.util.List;

/**
 * Operations on Loc records in the history and favorite collections, each addressed by its row id.
 */
public interface LocProviderUtils {
	/**
	 * This must equal the provider authority declared in the manifest. It forms both content URIs
	 * and every UriMatcher entry.
	 */
	public static final String AUTHORITY = "com.solnofen.trackLib";

    // Historys
    /**
     * Append new data to database.
     */
    public Uri insertHistory(Loc loc_data);
    
    /**
     * Get all available data.
     */
    public List getAllHistory();
    
    /**
     * Get data with specified id.
     */
    public Loc getHistory(long data_id);
    
    /**
     * Get data number.
     */
    public int getHistoryNum();
    
	/**
	 * Update a loc data in provider, matching on its id
     */
    public void updateHistory(Loc loc_data);
    
    /**
     * Delete data with specified id.
     */
    public void deleteHistory(long data_id);
    
    /**
     * Delete all.
     */
    public void deleteAllHistory();

    // Favorites
    /**
     * Append new data to database.
     */
    public Uri insertFavorite(Loc loc_data);

    /**
     * Get all available data.
     */
    public List getAllFavorite();

    /**
     * Get data with specified id.
     */
    public Loc getFavorite(long data_id);

    /**
     * Get data number.
     */
    public int getFavoriteNum();

    /**
     * Update a loc data in provider, matching on its id
     */
    public void updateFavorite(Loc loc_data);

    /**
     * Delete data with specified id.
     */
    public void deleteFavorite(long data_id);

    /**
     * Delete all.
     */
    public void deleteAllFavorite();
}
