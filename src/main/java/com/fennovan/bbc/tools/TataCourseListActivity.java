/*
 * Lists the courses of the category named by the "type" extra, with the title taken from
 * "showType" or else from "type". loadCourses asks ArticleManager for the category's courses, and
 * CourseCallback replaces the list with them. The rows pass through ArticleListAdapter, which a
 * TataAdAdapter wraps to add ad rows at fixed positions from AdMgr; the ads load on the first
 * onResume. Tapping a course opens CourseDetailActivity.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TataCourseListActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    EListView listView;

    /**
     * Category key from the "type" extra; when it is blank, loadCourses only stops the load-more
     * indicator.
     */
    String type;
    /**
     * Display title from the "showType" extra; it is preferred over type.
     */
    String showType;

    ArticleListAdapter adapter;

    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning positioning;
    private SystemBarTintManager statusBarTint;

    private boolean firstResume = true;
    /**
     * Backing list handed to ArticleListAdapter; CourseCallback replaces its contents through the
     * adapter.
     */
    List<TataActicle> articles = new ArrayList<TataActicle>();


    @SuppressLint("NewApi")
    @Override
    public void setStatusColor() {
        // From API 21 the status bar colour is set directly; on API 19 and 20 translucent bars are
        // tinted through SystemBarTintManager; below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                //SystemBar
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new SystemBarTintManager(this);
                statusBarTint.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tingshu_book_query_category_list);

        listView = (EListView) findViewById(R.id.xListView);
        adapter = new ArticleListAdapter(this, articles);

        positioning = buildPositioning();
        adAdapter = new TataAdAdapter(this, adapter, positioning);

        // Unlike the collection screen, this ad row also binds a main image.
        TataNativeAdRenderer renderer = new TataNativeAdRenderer(
                new ViewBinder
                        .Builder(R.layout.tingshu_tata_menu_query_row_ad)
                        .mainImageId(R.id.mainimage)
                        .titleId(R.id.title)
                        .textId(R.id.subtitle)
                        .build()
        );
        adAdapter.registerAdRenderer(renderer);
        adAdapter.setNativeEventListener(new CourseNativeEventListener(this));

        // The list shows the ad wrapper, so positions include ad rows, which the click listener
        // filters out.
        listView.setAdapter(adAdapter);
        // Load-more and pull-to-refresh are off; onRefresh is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        type = getIntent().getStringExtra("type");
        showType = getIntent().getStringExtra("showType");

        listView.setOnItemClickListener(new CourseItemClickListener(this));

        final TextView titleText = (TextView) findViewById(R.id.bannerTitle);
        // For example, showType "A" with type "b" gives the title "A"; with showType empty, it
        // gives "b".
        if (!TextUtils.isEmpty(showType)) {
            titleText.setText(showType);
        } else if (!TextUtils.isEmpty(type)) {
            titleText.setText(type);
        }
        // Courses load in onCreate, while the ads wait for the first onResume.
        loadCourses();
    }

    private TataNativeAdPositioning.TataClientPositioning buildPositioning() {
        // Each position from AdMgr becomes a fixed ad slot; an empty list gives no slots.
        List<Integer> positions = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (positions.size() > 0) {
            for (Integer pos : positions) {
                builder.addFixedPosition(pos);
            }
        }
        return builder.build();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // listCourses takes no page, so this reloads the whole category.
        loadCourses();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;

            // Ads are requested on the first resume without checking whether AdMgr gave any
            // positions.
            adAdapter.loadAds("YOUR_COURSE_AD_UNIT_ID");
        }
    }

    public void loadCourses() {
        // A null or whitespace-only type only ends the indicator.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(type.trim())) {
            listView.stopLoadMore();
            return;
        }
        // There is no in-flight guard, so every call sends a new request.
        ArticleManager.getInstance().listCourses(type, new CourseCallback(this));
    }

    public void clearList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raw ArrayAdapter without a backing list of its own: getCount and getItem read the list given
     * to the constructor.
     */
    static class CourseKeywordAdapter extends ArrayAdapter {

        private List<String> items;

        @Override
        public Object getItem(int i) {
            return getItemText(i);
        }

        public CourseKeywordAdapter(Context context, List<String> items) {
            super(context, 0);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public String getItemText(int position) {
            // Returns null for an out-of-range position, for example position 2 when 2 items are
            // held.
            if (position < 0 || position >= getCount()) return null;
            return items.get(position);
        }

        /**
         * @param position item index
         * @param parent   parent view; belongs to the adapterView
         * @return the inflated row view
         */
        public View newRowView(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.tingshu_news_query_keyword_row, parent, false);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String title = getItemText(position);
            if (convertView == null) {
                convertView = newRowView(position, parent);
                KeywordRowHolder holder = new KeywordRowHolder();
                if (convertView != null) {
                    holder.titleView = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                }
            }
            if (convertView != null) {
                KeywordRowHolder holder = (KeywordRowHolder) convertView.getTag();
                if (holder.titleView != null) {
                    holder.titleView.setText(title);
                }
            }
            return convertView;

        }


        class KeywordRowHolder {
            TextView titleView;
        }
    }

    /**
     * Ad rows open the advertiser's page in the SDK; the list has nothing to add.
     */
    static class CourseNativeEventListener implements TataAdAdapter.TataNativeEventListener {
        CourseNativeEventListener(TataCourseListActivity owner) {
        }

        @Override
        public void onAdClicked(View view) {
        }
    }

    static class CourseItemClickListener implements AdapterView.OnItemClickListener {
        private final TataCourseListActivity activity;

        CourseItemClickListener(TataCourseListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ad rows are not TataActicle and are ignored; a course opens its detail screen.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TataActicle) {
                CourseDetailActivity.launch(activity, (TataActicle) item);
            }
        }
    }

    /**
     * The courses of the category replace what the list showed.
     */
    static class CourseCallback implements SuperDataMan.Callback<List<TataActicle>> {
        private final TataCourseListActivity activity;

        CourseCallback(TataCourseListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<TataActicle> courses) {
            // The indicator stops first so a null result still ends loading; null keeps the
            // courses already shown.
            activity.listView.stopLoadMore();
            if (courses != null) {
                activity.clearList();
                activity.adapter.addArticles(courses);
            }
        }
    }
}
