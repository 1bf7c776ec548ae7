/*
 * A read-only radio entry that RadioDataMan stores as JSON; its fields have getters only.
 */
package com.tormevex.ebase.data;

import java.io.Serializable;

/**
 * A radio programme; its code is the type of its menus.
 */
public class Radio implements Serializable {
    private Long id;
    private String code;
    private String title;
    private String imgUrl;
    /**
     * Radios with this set are copied into the "tops" list of
     * RadioDataMan.loadIndexCacheWithCategory.
     */
    private boolean top;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isTop() {
        return top;
    }
}
