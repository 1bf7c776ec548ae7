package com.tormevex.video.index;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheProxyMgrTest {

    @Test
    public void getProxyHandsOutOneSharedProxy() {
        assertNotNull(VideoCacheProxyMgr.getProxy(RuntimeEnvironment.getApplication()));
        assertSame(VideoCacheProxyMgr.getProxy(RuntimeEnvironment.getApplication()),
                VideoCacheProxyMgr.getProxy(null));
    }
}
