/*
 * A read-only holder that ListenerBrowserActivity fills field by field from a TataActicle's target
 * map. It has no setters, so its values come only from that fill.
 */
package com.tormevex.ebase.data;

import java.io.Serializable;

/**
 * A listening article: its text, its Chinese translation and its recording.
 */
public class ListenActicle implements Serializable {
    private Long id;
    private String title;
    private String content;
    private String chinese;
    /**
     * Passed unchanged to AudioMgr.startPlayVoice to play the recording.
     */
    private String mp3path;
    private boolean followRead;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getChinese() {
        return chinese;
    }

    public String getMp3path() {
        return mp3path;
    }

    /**
     * Whether the article has follow-read sentences.
     */
    public boolean followRead() {
        return followRead;
    }
}
