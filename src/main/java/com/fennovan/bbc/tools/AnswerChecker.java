/*
 * Compares a typed answer with the expected one after normalising both the same way.
 */
package com.fennovan.bbc.tools;

/**
 * Checks a word typed in a blank against the expected one.
 */
public class AnswerChecker {

    /**
     * Case, surrounding spaces and punctuation at either end do not count.
     */
    public static boolean check(String typed, String expected) {
        if (typed == null || expected == null) {
            return false;
        }
        String word = normalize(typed);
        // Example: " Hello!" matches "hello". A typed "..." normalises to empty and fails even
        // when the expected word also does.
        return word.length() > 0 && word.equals(normalize(expected));
    }

    private static String normalize(String word) {
        return word.trim().toLowerCase().replaceAll("^[\\p{Punct}\\s]+|[\\p{Punct}\\s]+$", "");
    }
}
