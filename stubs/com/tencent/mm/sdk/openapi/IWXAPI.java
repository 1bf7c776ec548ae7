// Stand-in for the WeChat sign-in SDK, which can't be had here: there is no sign-in.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
