// Stand-in for the maker's statistics service, which can't be had here: it records nothing.
package com.tormevex.stat.graph;

public class StatGraph {

    public static void openSession() {
    }

    public static void setUser(String openId, String loginType, String nickname) {
    }
}
