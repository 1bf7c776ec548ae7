/*
 * A read-only follow-read sentence as parsed from the content server, with getters only.
 */
package com.tormevex.readfollow;

import java.io.Serializable;
import java.util.List;

/**
 * One follow-read sentence of a source (fromId and source name), with its recording.
 */
public class FollowRead implements Serializable {
    private Long id;
    /**
     * Together with source, it forms the key under which FollowReadDataMan keeps loaded lists.
     */
    private String fromId;
    private String source;
    private String speakUrl;
    private String content;
    private List<BlankWord> blankWords;

    public Long getId() {
        return id;
    }

    public String getFromId() {
        return fromId;
    }

    public String getSource() {
        return source;
    }

    public String getSpeakUrl() {
        return speakUrl;
    }

    public String getContent() {
        return content;
    }

    public List<BlankWord> getBlankWords() {
        return blankWords;
    }
}
