// Stand-in for the WeChat sign-in SDK, which can't be had here: there is no sign-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
        };
    }
}
