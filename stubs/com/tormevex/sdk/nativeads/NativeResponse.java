// Stand-in for the maker's ad SDK, which can't be had here: no ad is ever served.
package com.tormevex.sdk.nativeads;

import android.view.View;

/**
 * One served ad. The stand-in never makes one.
 */
public interface NativeResponse {
    String getImageUrl();

    void handleClick(View view);
}
