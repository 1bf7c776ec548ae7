/*
 * Static product settings. url resolves server paths against SERVER_URL for the loaders, the image
 * fetcher and the player.
 */
package com.tormevex.base;

/**
 * Product settings of this app.
 */
public class UserConfig {
    public static String product = "bbc";
    public static String WX_APP_ID = "wx_bbc_listen";
    public static boolean TATA_MENU_FAVOR_SUPPORT = true;

    /**
     * Address of the content server. It points at this machine, where the stand-in of stubs/
     * answers.
     */
    public static String SERVER_URL = "http://127.0.0.1:8090";

    /**
     * Paths the server hands out ("/img/a.png") are resolved against SERVER_URL; full URLs stay.
     */
    public static String url(String path) {
        // A null path comes back as null. A path without a leading slash is joined as it stands,
        // so "img" becomes SERVER_URL + "img".
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return SERVER_URL + path;
    }
}
