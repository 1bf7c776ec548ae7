/*
 * A read-only record from the content server, with getters only. target stays an untyped map whose
 * keys depend on the kind of row.
 */
package com.tormevex.ebase.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One row of the content server: a menu, a course, or an article of either. A listen article
 * carries the listen article's own fields in target.
 */
public class TataActicle implements Serializable {
    private Long id;
    private String title;
    private String subtitle;
    private String imgUrl;
    private int viewTimes;
    private String typeName;
    private int num;
    private boolean listen;
    /**
     * Kept as raw key/value pairs and turned into a ListenActicle only when the listen screen
     * opens.
     */
    private Map<String, Object> target;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getNum() {
        return num;
    }

    public boolean isListen() {
        return listen;
    }

    public Map<String, Object> getTarget() {
        return target;
    }
}
