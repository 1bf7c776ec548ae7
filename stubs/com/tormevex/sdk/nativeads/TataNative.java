// Stand-in for the maker's ad SDK, which can't be had here: no ad is ever served.
package com.tormevex.sdk.nativeads;

import android.content.Context;

/**
 * A splash ad request. makeRequest always reports that there is no ad.
 */
public class TataNative {

    public interface TataNativeNetworkListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(String error);
    }

    private final TataNativeNetworkListener listener;

    public TataNative(Context context, String product, TataNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        listener.onNativeFail("no ad");
    }
}
