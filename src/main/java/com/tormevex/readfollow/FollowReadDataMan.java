/*
 * Fetches follow-read sentences from the content server and keeps the lists it loaded in memory.
 * listFollowReads requests all sentences of a source and stores them under a key built from source
 * and fromId. loadFollowReads reads that store without a request, so a later screen finds a list
 * only if a load for the same pair has already succeeded. detailFollowRead fetches a single
 * sentence and stores nothing.
 */
package com.tormevex.readfollow;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.SuperDataMan;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follow-read sentences from the content server; the lists loaded are kept for the screens
 * that open later.
 */
public class FollowReadDataMan extends SuperDataMan {
    private static final Type READ_LIST = new TypeToken<List<FollowRead>>() {
    }.getType();
    private static final FollowReadDataMan DATA_MAN = new FollowReadDataMan();
    private final Map<String, List<FollowRead>> reads = new HashMap<String, List<FollowRead>>();

    public static FollowReadDataMan getDataMan() {
        return DATA_MAN;
    }

    /**
     * The one read with this id, or null.
     */
    public void detailFollowRead(String id, final Callback<FollowRead> callback) {
        // Uses the same list endpoint with an id filter and hands back only the first row.
        load("/followreads?id=" + encode(id), READ_LIST, new Callback<List<FollowRead>>() {
            @Override
            public void onResult(List<FollowRead> list) {
                callback.onResult(list == null || list.isEmpty() ? null : list.get(0));
            }
        });
    }

    public void listFollowReads(String fromId, String source, final Callback<List<FollowRead>> callback) {
        // The key has the form source:fromId. For example, source "news" and fromId "42" give
        // "news:42". loadFollowReads must build it the same way.
        final String key = source + ":" + fromId;
        load("/followreads?fromId=" + encode(fromId) + "&source=" + encode(source), READ_LIST,
                new Callback<List<FollowRead>>() {
                    @Override
                    public void onResult(List<FollowRead> list) {
                        // A failed load keeps the earlier list, while the callback still receives
                        // null.
                        if (list != null) {
                            reads.put(key, list);
                        }
                        callback.onResult(list);
                    }
                });
    }

    /**
     * The list that listFollowReads stored for this source, or null when none was loaded.
     */
    public List<FollowRead> loadFollowReads(String fromId, String source) {
        return reads.get(source + ":" + fromId);
    }
}
