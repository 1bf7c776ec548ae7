/*
 * Lazily builds one shared HttpProxyCacheServer and hands the same instance to every later caller;
 * only the first caller's Context is used to build it.
 */
package com.tormevex.video.index;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheProxyMgr {
    
    private static HttpProxyCacheServer proxy;
    
    public static HttpProxyCacheServer getProxy(Context context){
        if(proxy == null) {
            proxy = newProxy(context);
        }
        
        return proxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer(context);
    }
}
