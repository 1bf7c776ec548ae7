/*
 * Shows the menus of one type in an EListView. The type comes from the "type" extra and the banner
 * title from "showType". onCreate builds a chain of the article adapter, the TataAdAdapter that
 * inserts native ads at positions from AdMgr, and the list, then loads. ArticlesCallback replaces
 * the rows when a result arrives, ads are requested once on the first resume, and tapping an
 * article opens its menu screen. KeywordAdapter is a separate adapter of keyword strings that
 * reuses row views through a holder.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.view.EListView;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.List;

public class QueryTataMenuActivity extends ETActivity implements SwipeRefreshLayout
        .OnRefreshListener, EListView.IXListViewListener {

    EListView listView;
    String type, showType;
    ArticleListAdapter adapter;
    TataAdAdapter adAdapter;
    /**
     * Makes sure ads are requested only on the first onResume.
     */
    private boolean firstLoad = true;
    private TataNativeAdPositioning.TataClientPositioning adPositioning;

    /**
     * Shared with adapter; resetAdapter and addArticles change its rows.
     */
    List<TataActicle> articles = new ArrayList<TataActicle>();

    @Override
    @SuppressLint("NewApi")
    public void setStatusColor() {

        // Above KITKAT_WATCH the status bar colour is set directly. On KITKAT a tint view is
        // painted behind the translucent bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarManager = new SystemBarTintManager(this);
                statusBarManager.setTintColor(getResources().getColor(R.color.main_color));
                statusBarManager.setStatusBarTintEnabled(true);
            }
        }
    }

    private SystemBarTintManager statusBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tingshu_book_query_category_list);
        listView = (EListView) findViewById(R.id.xListView);
        adapter = new ArticleListAdapter(this, articles);
        // Built before the ad adapter, which takes it in its constructor.
        adPositioning = buildAdPositioning();
        adAdapter = new TataAdAdapter(this, adapter, adPositioning);
        // Maps the ad's main image, title and text onto views in the ad row layout.
        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(
                new ViewBinder.Builder(R.layout.tingshu_tata_menu_query_row_ad)
                        .mainImageId(R.id.mainimage)
                        .titleId(R.id.title)
                        .textId(R.id.author)
                        .build());
        adAdapter.registerAdRenderer(adRenderer);
        adAdapter.setNativeEventListener(new NativeEventListener(this));
        listView.setAdapter(adAdapter);
        // Both pull gestures are off, though loadArticles still stops the load-more indicator.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        type = getIntent().getStringExtra("type");
        showType = getIntent().getStringExtra("showType");
        listView.setOnItemClickListener(new ItemClickListener(this));
        TextView bannerTitle = (TextView) findViewById(R.id.bannerTitle);
        // Prefers showType, then falls back to type; if both are empty the layout's own title
        // stays.
        if (!TextUtils.isEmpty(showType)) {
            bannerTitle.setText(showType);
        } else if (!TextUtils.isEmpty(type)) {
            bannerTitle.setText(type);
        }
        // Runs after type is read, since loadArticles returns early without it.
        loadArticles();
    }

    /**
     * Each position from AdMgr becomes a fixed ad slot; an empty list builds a positioning with no
     * slots.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> positions = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning
                .newBuilder();
        if (positions.size() > 0) {
            for (Integer pos : positions) {
                builder.addFixedPosition(pos);
            }
        }
        return builder.build();
    }


    @Override
    public void onLoadMore() {
        loadArticles();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            // Called only once per activity instance because of firstLoad.
            adAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    public void loadArticles() {
        // A blank type such as "  " trims to empty, so the indicator is stopped and no request is
        // made.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(type.trim())) {
            listView.stopLoadMore();
            return;
        }
        ArticleManager.getInstance().loadArticles(type, new ArticlesCallback(this));
    }

    public void resetAdapter() {
        // Empties the rows before new results are added.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, and the key still goes to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A list adapter over a keyword list it is given. Resource 0 is passed because getView
     * inflates its own row, and the count comes from the keyword list rather than ArrayAdapter's
     * own storage.
     */
    static class KeywordAdapter extends ArrayAdapter {

        class ViewHolder {
            TextView titleView;
        }

        private List<String> keywords;

        public KeywordAdapter(Context context, List<String> keywords) {
            super(context, 0);
            this.keywords = keywords;
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        public String getKeyword(int position) {
            // Out-of-range positions give null: -1 or size both return null.
            return position >= 0 && position < getCount() ? keywords.get(position) : null;
        }

        public View inflateRow(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.tingshu_news_query_keyword_row, parent, false);
        }

        @Override
        public Object getItem(int position) {
            return getKeyword(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String keyword = getKeyword(position);
            View row = null;

            // A new row gets a holder stored in its tag; a reused row keeps the holder it already
            // has.
            if (convertView == null) {
                row = inflateRow(position, parent);
                ViewHolder holder = new ViewHolder();
                if (row != null) {
                    holder.titleView = (TextView) row.findViewById(R.id.title);
                    row.setTag(holder);
                }
            } else {
                row = convertView;
            }

            if (row != null) {
                ViewHolder holder = (ViewHolder) row.getTag();
                // The title is set only when the row layout has that view.
                if (holder.titleView != null) {
                    holder.titleView.setText(keyword);
                }
            }

            return row;
        }
    }

    /**
     * Ad rows open the advertiser's page in the SDK; the list has nothing to add.
     */
    static class NativeEventListener implements TataAdAdapter.TataNativeEventListener {
        NativeEventListener(QueryTataMenuActivity owner) {
        }

        @Override
        public void onAdClicked(View view) {
        }
    }

    /**
     * A menu opens its articles.
     */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final QueryTataMenuActivity activity;

        ItemClickListener(QueryTataMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // Only TataActicle items open a screen; any other item is ignored.
            if (item instanceof TataActicle) {
                Intent intent = new Intent(activity, TataActicleMenuActivity.class);
                intent.putExtra("collection", (TataActicle) item);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The menus of the type replace what the list showed.
     */
    static class ArticlesCallback implements SuperDataMan.Callback<List<TataActicle>> {
        private final QueryTataMenuActivity activity;

        ArticlesCallback(QueryTataMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<TataActicle> menus) {
            // The indicator is stopped first, even when the result is null.
            activity.listView.stopLoadMore();
            // A null result keeps the current rows.
            if (menus != null) {
                activity.resetAdapter();
                activity.adapter.addArticles(menus);
            }
        }
    }
}
