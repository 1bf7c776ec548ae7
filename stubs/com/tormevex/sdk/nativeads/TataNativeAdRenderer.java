// Stand-in for the maker's ad SDK, which can't be had here: no ad is ever served.
package com.tormevex.sdk.nativeads;

/**
 * Draws ad rows; with no ads there is nothing to draw.
 */
public class TataNativeAdRenderer {
    public TataNativeAdRenderer(ViewBinder binder) {
    }
}
