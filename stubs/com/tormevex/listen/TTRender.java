// Stand-in for the maker's ad SDK renderer, which can't be had here: no ad is ever served.
package com.tormevex.listen;

import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;

public class TTRender extends TataNativeAdRenderer {
    public TTRender(ViewBinder binder) {
        super(binder);
    }
}
