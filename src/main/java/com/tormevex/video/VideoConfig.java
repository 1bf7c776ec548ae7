/*
 * A public, non-final static flag, so any code can change it at run time.
 */
package com.tormevex.video;

public class VideoConfig {
    /**
     * Whether the listen menu offers the features of a user: comments and favourites.
     */
    public static boolean supportVideoUser = true;
}
