/*
 * Loads the article list under a menu or course from the content server. It keeps the last
 * successful result for each id in memory. listTataActicleById fetches and fills the cache.
 * loadCacheByMenu returns what is cached without a request, so it gives null until a load has
 * succeeded.
 */
package com.tormevex.ebase.basic;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Articles of a menu or a course, with what the last load of each returned.
 */
public class TataDataMan extends SuperDataMan {
    /**
     * The shared type for a list of TataActicle; ListenerBrowserActivity uses it too.
     */
    public static final Type ACTICLE_LIST = new TypeToken<List<TataActicle>>() {
    }.getType();
    private static final TataDataMan DATA_MAN = new TataDataMan();
    private final Map<String, List<TataActicle>> cache = new HashMap<String, List<TataActicle>>();

    public static TataDataMan getDataMan() {
        return DATA_MAN;
    }

    public List<TataActicle> loadCacheByMenu(String menuId) {
        return cache.get(menuId);
    }

    public void listTataActicleById(final String menuId, final Callback<List<TataActicle>> callback) {
        load("/articles?parentId=" + encode(menuId), ACTICLE_LIST, new Callback<List<TataActicle>>() {
            @Override
            public void onResult(List<TataActicle> articles) {
                // A failed load (null) leaves the earlier list in place, yet the caller still
                // receives null.
                if (articles != null) {
                    cache.put(menuId, articles);
                }
                callback.onResult(articles);
            }
        });
    }
}
