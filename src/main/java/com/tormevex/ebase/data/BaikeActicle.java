/*
 * A minimal holder that carries only an article id into the favourites dialog. The id is set once
 * at construction and has no setter.
 */
package com.tormevex.ebase.data;

import java.io.Serializable;

/**
 * The favourite entry of an article, keyed by the article's id.
 */
public class BaikeActicle implements Serializable {
    private Long id;

    public BaikeActicle(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
