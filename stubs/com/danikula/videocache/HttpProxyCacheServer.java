// Stand-in for the video cache library, which no registry serves: the constructor alone.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }
}
