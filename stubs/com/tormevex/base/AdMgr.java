// Stand-in for the maker's ad configuration service, which can't be had here: no ad positions.
package com.tormevex.base;

import java.util.ArrayList;
import java.util.List;

public class AdMgr {

    public interface AdConfigListener {
        void onConfigLoaded();
    }

    private static final AdMgr AD_MGR = new AdMgr();

    public static AdMgr getAdMgr() {
        return AD_MGR;
    }

    /**
     * Rows of the lists where ads go: none.
     */
    public List<Integer> getRadioListPos() {
        return new ArrayList<Integer>();
    }

    public void loadAdConfigsFromServer(AdConfigListener listener) {
        listener.onConfigLoaded();
    }
}
