/*
 * A read-only element of FollowRead.getBlankWords, parsed together with its sentence. Both fields
 * have getters only.
 */
package com.tormevex.readfollow;

import java.io.Serializable;

/**
 * A word of a follow-read sentence to fill in: its index among the sentence's words, and the
 * word expected there.
 */
public class BlankWord implements Serializable {
    private int offset;
    private String content;

    public int getOffset() {
        return offset;
    }

    public String getContent() {
        return content;
    }
}
