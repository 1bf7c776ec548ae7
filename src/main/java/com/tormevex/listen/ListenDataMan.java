/*
 * Keeps the ids of listen articles queued for download as a string set in the preferences. It also
 * reports the favourites count from the favourites database. Each method reads the set afresh, so
 * there is no in-memory copy to keep in step.
 */
package com.tormevex.listen;

import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.ListenActicle;

import java.util.HashSet;
import java.util.Set;

/**
 * The listen articles queued for download (their ids, in the preferences) and the favourites
 * count.
 */
public class ListenDataMan extends SuperDataMan {
    private static final String KEY = "download_listens";
    private static final ListenDataMan DATA_MAN = new ListenDataMan();

    public static ListenDataMan getListenDataMan() {
        return DATA_MAN;
    }

    private Set<String> downloads() {
        // Copied because the set returned by getStringSet must not be modified. Saving a new set
        // is also what makes the change persist.
        return new HashSet<String>(getPrefs().getStringSet(KEY, new HashSet<String>()));
    }

    public void saveDownloadListen(ListenActicle article) {
        Set<String> ids = downloads();
        // Adding an id that is already there leaves the set and its size unchanged.
        ids.add(String.valueOf(article.getId()));
        getPrefs().edit().putStringSet(KEY, ids).apply();
    }

    public boolean containDownloadListen(ListenActicle article) {
        return downloads().contains(String.valueOf(article.getId()));
    }

    public int getDownloadListenSize() {
        return downloads().size();
    }

    public int getFavorSize() {
        return BaikeHSQLDataMan.getDbDataManager().countFavorites();
    }
}
