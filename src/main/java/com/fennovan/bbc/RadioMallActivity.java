/*
 * Shows a pull-to-refresh list of radios with native ads mixed in. The ListView shows a
 * TataAdAdapter, which wraps RadioListAdapter and uses fixed ad positions taken from AdMgr.
 * onCreate fills the list from the cached index, the first onResume requests a fresh list from
 * ArticleManager, and each pull-to-refresh requests both the list and the ads again.
 * RadioListCallback hands the result to showRadios, which replaces the adapter's contents and
 * stops the spinner. Tapping a radio row opens QueryTataMenuActivity for that radio.
 */
package com.fennovan.bbc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.listen.TTRender;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.fennovan.bbc.tools.ArticleManager;
import com.fennovan.bbc.tools.QueryTataMenuActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    /**
     * Cleared on the first onResume, so only that resume fetches from the network; later loads
     * come from the swipe gesture.
     */
    private boolean needsLoad = true;

    private boolean hasMore = true;
    /**
     * Backs radioAdapter: the ArrayAdapter edits this same list, so updateData's clear and addAll
     * change it too.
     */
    private List<Radio> radios = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbc_tradio_radiomall);

        listViewBtn = findViewById(R.id.listViewBtn);

        // 广告部分
        listView = (ListView) findViewById(R.id.xListView);
        // TataAdAdapter takes the radio adapter and the ad positions, so both must exist before it
        // is built.
        radioAdapter = new RadioListAdapter<>(this, radios);
        adPositioning = buildAdPositioning();
        adAdapter = new TataAdAdapter(this, radioAdapter, adPositioning);

        // Ad rows are drawn from their own layout, with the ad title bound to R.id.title.
        TTRender ttRender = new TTRender(new ViewBinder.Builder(R.layout.tradio_ad_radio_row).titleId(R.id.title).build());
        adAdapter.registerAdRenderer(ttRender);
        adAdapter.setNativeEventListener(new NativeAdEventListener(this));
        listView.setAdapter(adAdapter);
        listView.setOnItemClickListener(new RadioItemClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        // Cached radios appear at once, before the network list that the first onResume requests.
        loadAds();
        loadCachedRadios();
    }

    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> radioListPos = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        // Each position from AdMgr becomes a fixed ad slot; an empty list gives a positioning with
        // no slots.
        if (radioListPos.size() > 0) {
            for (Integer pos : radioListPos) builder.addFixedPosition(pos);
        }
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            requestRadioList();
        }
    }

    private void loadAds() {
        // Ads are requested only when AdMgr holds at least one position for this list.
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
        refreshLayout.setRefreshing(true);
        ArticleManager.getInstance().loadRadioList(new RadioListCallback(this));
    }

    public void loadCachedRadios() {
        // The cache map holds the radio list under datas and a second list under tops. Only datas
        // is shown, and only when both keys are present. The generic casts are unchecked, so an
        // element of another type fails only when it is read.
        Map<String, Object> r = RadioDataMan.getDataMan().loadIndexCacheWithCategory();
        List<Radio> radios = (List<Radio>) r.get("datas");
        List<Radio> tops  = (List<Radio>) r.get("tops");
        if (radios != null && tops != null) {
            showRadios(radios);
        }
    }

    public void showRadios(List<Radio> datas) {
        if (datas != null) {
            // The button is shown once a non-empty list arrives and is not hidden again for an
            // empty one.
            if (datas.size() > 0) listViewBtn.setVisibility(View.VISIBLE);

            // A null list leaves both the spinner and the rows unchanged.
            refreshLayout.setRefreshing(false);
            radioAdapter.updateData(datas);
        }
    }

    /**
     * A row a radio: its picture and title.
     */
    static class RadioListAdapter<T extends Radio> extends ArrayAdapter<T> {

        RadioListAdapter(Context context, List<T> radios) {
            super(context, 0, radios);
        }

        void updateData(List<T> datas) {
            // Replaces rather than appends: the old rows are cleared before the new list is added.
            clear();
            addAll(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Rows are recycled: a row is inflated only when the ListView has none to reuse, and
            // its title and image are bound again every time.
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.tradio_radio_row, parent, false);
            }
            Radio radio = getItem(position);
            ((TextView) row.findViewById(R.id.title)).setText(radio.getTitle());
            ImageManager.bindCircleImage((ImageView) row.findViewById(R.id.mainimage), radio.getImgUrl(), 8);
            return row;
        }
    }

    /**
     * Ad rows open the advertiser's page in the SDK; the list has nothing to add.
     */
    static class NativeAdEventListener implements TataAdAdapter.TataNativeEventListener {
        NativeAdEventListener(RadioMallActivity activity) {
        }

        @Override
        public void onAdClicked(View view) {
        }
    }

    /**
     * A radio opens its menus: the type is its code, the title its name.
     */
    static class RadioItemClickListener implements AdapterView.OnItemClickListener {
        private final RadioMallActivity activity;

        RadioItemClickListener(RadioMallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are positions in the ad-wrapped adapter, so the item is looked up through
            // the parent, and anything that isn't a Radio is skipped.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Radio) {
                Radio radio = (Radio) item;
                Intent intent = new Intent(activity, QueryTataMenuActivity.class);
                intent.putExtra("type", radio.getCode());
                intent.putExtra("showType", radio.getTitle());
                activity.startActivity(intent);
            }
        }
    }

    static class RadioListCallback implements SuperDataMan.Callback<List<Radio>> {
        private final RadioMallActivity activity;

        RadioListCallback(RadioMallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<Radio> radios) {
            activity.loading = false;
            activity.showRadios(radios);
        }
    }
}
