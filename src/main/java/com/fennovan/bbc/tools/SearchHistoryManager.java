/*
 * Stores the search keywords as one JSON array under a single preferences key. Every call reads or
 * rewrites the whole array, so nothing is kept in memory between calls.
 */
package com.fennovan.bbc.tools;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched, newest first, kept in the preferences.
 */
public class SearchHistoryManager {
    private static final String KEY = "search_history";
    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    public List<String> getHistory() {
        String json = SuperDataMan.getPrefs().getString(KEY, null);
        // When nothing is stored yet, or the history was cleared, the caller gets an empty list it
        // may change.
        if (json == null) {
            return new ArrayList<String>();
        }
        return SuperDataMan.GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * A keyword searched again moves to the front instead of standing twice.
     */
    public void addHistory(String keyword) {
        List<String> history = getHistory();
        // Example: history ["bbc", "news"] with keyword "news" becomes ["news", "bbc"]; a new
        // keyword is simply put in front.
        history.remove(keyword);
        history.add(0, keyword);
        SuperDataMan.getPrefs().edit().putString(KEY, SuperDataMan.GSON.toJson(history)).apply();
    }

    public void clearHistory() {
        SuperDataMan.getPrefs().edit().remove(KEY).apply();
    }
}
