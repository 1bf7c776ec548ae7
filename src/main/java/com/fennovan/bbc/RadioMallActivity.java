package com.fennovan.bbc;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.listen.TTRender;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.fennovan.bbc.tools.ArticleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Radio list with native ads placed at server-configured rows, refreshed by swipe.
 */
public class RadioMallActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    private boolean loading = false;
    private String category = "";
    private long lastLoadTime = 0;
    RadioListAdapter<Radio> radioAdapter;

    private TataNativeAdPositioning.TataClientPositioning adPositioning;
    TataAdAdapter adAdapter;
    private View listViewBtn;

    // 当前页
    private int pageIndex = 0;
    // 每页的大小
    private int pageSize = 10;

    private boolean initialized = true;
    private boolean needsLoad = true;

    private boolean hasMore = true;
    private List<Radio> radios = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbc_tradio_radiomall);

        listViewBtn = findViewById(R.id.listViewBtn);

        // 广告部分
        listView = (ListView) findViewById(R.id.xListView);
        radioAdapter = new RadioListAdapter<>(this, radios);
        adPositioning = buildAdPositioning();
        // The list view gets the ad wrapper, which splices ads in among radioAdapter's rows. Data
        // updates go to radioAdapter.
        adAdapter = new TataAdAdapter(this, radioAdapter, adPositioning);

        TTRender ttRender = new TTRender(new ViewBinder.Builder(R.layout.tradio_ad_radio_row).titleId(R.id.title).build());
        adAdapter.registerAdRenderer(ttRender);
        adAdapter.setNativeEventListener(new NativeAdEventListener(this));
        listView.setAdapter(adAdapter);
        listView.setOnItemClickListener(new RadioItemClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        loadAds();
        // Cached radios show right away. The network load waits for the first onResume.
        loadCachedRadios();
    }

    /**
     * Each configured position becomes a fixed ad slot. An empty list yields a positioning with no
     * slots.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> radioListPos = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (radioListPos.size() > 0) {
            for (Integer pos : radioListPos) builder.addFixedPosition(pos);
        }
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network load runs on the first resume only. Later reloads come from swipe refresh.
        if (needsLoad) {
            needsLoad = false;
            requestRadioList();
        }
    }

    private void loadAds() {
        // Ads are requested only when at least one ad position is configured.
        if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
            adAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        requestRadioList();
        loadAds();
    }

    private void requestRadioList() {
        loading = true;
        // The spinner stays on until showRadios receives a non-null list.
        refreshLayout.setRefreshing(true);
        ArticleManager.getInstance().loadRadioList(new RadioListCallback(this));
    }

    public void loadCachedRadios() {
        Map<String, Object> r = RadioDataMan.getDataMan().loadIndexCacheWithCategory();
        List<Radio> radios = (List<Radio>) r.get("datas");
        List<Radio> tops  = (List<Radio>) r.get("tops");
        // The cache is used only when both "datas" and "tops" are present, and only "datas" is
        // shown.
        if (radios != null && tops != null) {
            showRadios(radios);
        }
    }

    public void showRadios(List<Radio> datas) {
        // Null changes nothing. An empty list still stops the spinner and replaces the data. The
        // list button is only ever shown here, never hidden.
        if (datas != null) {
            if (datas.size() > 0) listViewBtn.setVisibility(View.VISIBLE);

            refreshLayout.setRefreshing(false);
            radioAdapter.updateData(datas);
        }
    }
}
