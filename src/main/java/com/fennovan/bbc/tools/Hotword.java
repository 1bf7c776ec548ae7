/*
 * A serializable holder for a word and its id; both fields carry Gson's @Expose, so they are kept
 * when Gson is built to serialize only exposed fields.
 */
package com.fennovan.bbc.tools;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Hotword implements Serializable {

    @Expose
    private Long id;
    @Expose
    private String word;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
