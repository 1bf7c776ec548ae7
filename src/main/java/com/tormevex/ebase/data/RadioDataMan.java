/*
 * Caches the radio list as one JSON string in the preferences. When read back, it splits the list
 * into all radios and the top ones. saveIndexCache overwrites the single entry each time, so only
 * the latest list is kept. loadIndexCacheWithCategory parses it again on every call instead of
 * holding it in memory.
 */
package com.tormevex.ebase.data;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.SuperDataMan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last radio list loaded, in the preferences, so the next start shows it at once.
 */
public class RadioDataMan extends SuperDataMan {
    public static final Type RADIO_LIST = new TypeToken<List<Radio>>() {
    }.getType();
    private static final String KEY = "radio_index_cache";
    private static final RadioDataMan DATA_MAN = new RadioDataMan();

    public static RadioDataMan getDataMan() {
        return DATA_MAN;
    }

    public void saveIndexCache(List<Radio> radios) {
        // apply writes in the background, so the call returns before the value is on disk.
        getPrefs().edit().putString(KEY, GSON.toJson(radios)).apply();
    }

    /**
     * "datas" holds every cached radio and "tops" the ones marked top; both are missing when
     * nothing was cached.
     */
    public Map<String, Object> loadIndexCacheWithCategory() {
        Map<String, Object> cache = new HashMap<String, Object>();
        String json = getPrefs().getString(KEY, null);
        if (json != null) {
            List<Radio> radios = GSON.fromJson(json, RADIO_LIST);
            List<Radio> tops = new ArrayList<Radio>();
            // Tops keep their order from the saved list. Example: five radios with the second and
            // fourth marked top give 5 in datas and 2 in tops.
            for (Radio radio : radios) {
                if (radio.isTop()) tops.add(radio);
            }
            cache.put("datas", radios);
            cache.put("tops", tops);
        }
        return cache;
    }
}
