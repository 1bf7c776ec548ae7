/*
 * Detail screen for one collection, opened from the search results with the extras "collection",
 * "code" and "category". A header row added to the list shows the collection's image, title,
 * description and favourite icon. The articles go through ArticleListAdapter, which a
 * TataAdAdapter wraps to insert native ad rows at fixed positions taken from AdMgr. The first
 * onResume and each swipe refresh load the cached list for code and then the fresh one, which
 * CollectionArticlesCallback puts in place. Tapping a listen article opens it by id, and the save
 * icon toggles the favourite.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.List;

public class TataCollectionListActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView titleView;
    private ListView listView;
    ArticleListAdapter adapter;
    TataActicle collection;

    private String category;
    /**
     * Taken from the "code" extra; it keys the cache lookup and the request, and is null if the
     * extra is absent.
     */
    String code;

    Handler handler = new Handler();

    SwipeRefreshLayout swipeLayout;
    View noListView;
    View headerView;

    TextView descView;
    private boolean firstResume = true;
    private List<TataActicle> articles = new ArrayList<TataActicle>();

    /**
     * Wraps adapter and is what the list shows, so list positions count ad rows and the header as
     * well as articles.
     */
    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning positioning;
    /**
     * Created only on KitKat, where the status bar is tinted through this helper.
     */
    private SystemBarTintManager statusBarTint;


    ImageView saveButton;
    private ImageView mainImage;
    private TextView descText;

    @SuppressLint("NewApi")
    @Override
    public void setStatusColor() {
        // From API 21, past KITKAT_WATCH, the status bar colour is set directly; on API 19 and 20
        // the bars are made translucent and a tint view is painted; below KitKat nothing changes.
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

    private void loadArticles() {
        // The cached list shows at once when it is non-empty; the fresh list arrives in
        // CollectionArticlesCallback.
        List<TataActicle> cachedArticles = TataDataMan.getDataMan().loadCacheByMenu(code);
        if (cachedArticles != null && cachedArticles.size() > 0) {
            showArticles(cachedArticles);
        }

        TataDataMan.getDataMan().listTataActicleById(code, new CollectionArticlesCallback(this));
    }

    public void clearList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    public void showArticles(List<TataActicle> articles) {
        if (articles != null && articles.size() > 2) {
            noListView.setVisibility(View.VISIBLE);
            adapter.addArticles(articles);
        }
    }

    /**
     * Inflated against the list without attaching it so addHeaderView can add it. It fills
     * mainImage, titleView, descText and saveButton, which bindHeader needs, so it must run before
     * bindHeader.
     */
    private View createHeader(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.tingshu_tata_menu_detail_head, parent, false);
        mainImage = (ImageView) view.findViewById(R.id.mainImage);
        titleView = (TextView) view.findViewById(R.id.titleText);
        descText = (TextView) view.findViewById(R.id.descText);

        saveButton = (ImageView) view.findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new SaveClickListener(this));

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tingshu_tata_menu_catalog);
        collection = (TataActicle) getIntent().getSerializableExtra("collection");

        noListView = findViewById(R.id.noListViewBtn);
        descView = (TextView) findViewById(R.id.desc);
        listView = (ListView) findViewById(R.id.xListView);
        // The header goes in before setAdapter, which older Android versions require; it takes
        // position 0, which the click listener filters out because it holds no TataActicle.
        listView.addHeaderView(createHeader(listView));

        adapter = new ArticleListAdapter(this, articles);

        // Ad slots are fixed when the adapter is built; positions AdMgr adds later are not used
        // here.
        positioning = buildPositioning();
        adAdapter = new TataAdAdapter(this, adapter, positioning);

        // Binds the ad row layout's title and subtitle views to the ad's title and text.
        TataNativeAdRenderer renderer = new TataNativeAdRenderer(
                new ViewBinder
                        .Builder(R.layout.tingshu_tata_menu_catalog_item_ad)
                        .titleId(R.id.title)
                        .textId(R.id.subtitle)
                        .build()
        );
        adAdapter.registerAdRenderer(renderer);
        adAdapter.setNativeEventListener(new NativeEventListener(this));

        listView.setAdapter(adAdapter);
        // From here titleView is the activity's title view, so the category and then bindHeader
        // write their titles there.
        titleView = (TextView) findViewById(R.id.titleText);
        category = getIntent().getStringExtra("category");
        // Read after the adapters are built but before anything loads; loadArticles runs only from
        // onResume and onRefresh.
        code = getIntent().getStringExtra("code");

        if (category != null) {
            titleView.setText(category);
        }

        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        bindHeader();

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    public void bindHeader() {
        // Without a collection or id the header keeps its inflated content.
        if (collection == null || collection.getId() == null) return;

        if (!TextUtils.isEmpty(collection.getTitle())) {
            titleView.setText(collection.getTitle());
        }

        if (!TextUtils.isEmpty(collection.getTypeName())) {
            collection.getTypeName();
        }

        String desc;
        // An empty subtitle is replaced by a fixed no-description text.
        if (!TextUtils.isEmpty(collection.getSubtitle())) {
            desc = collection.getSubtitle();
        } else {
            desc = "暂无介绍";
        }

        descText.setText(desc);
        // The image is bound through ImageManager with a 4 dp value converted to pixels for this
        // screen.
        ImageManager.bindCircleImageCenterCrop(mainImage, collection.getImgUrl(), DensityUtil.dip2px(this, 4), 0.75f);


        final String id = String.valueOf(collection.getId());
        // The starting icon comes from ArticleManager's favourite state for the collection id.
        if (!ArticleManager.getInstance().isFavored(id)) {
            saveButton.setBackgroundResource(R.drawable.meiwen_favor);
        } else {
            saveButton.setBackgroundResource(R.drawable.meiwen_favored);
        }
    }

    private TataNativeAdPositioning.TataClientPositioning buildPositioning() {
        // Each position from AdMgr becomes a fixed ad slot; an empty list gives a positioning with
        // no slots.
        List<Integer> positions = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (positions.size() > 0) {
            for (Integer pos : positions) {
                builder.addFixedPosition(pos);
            }
        }
        return builder.build();
    }



    private void openArticle(TataActicle article) {
        // Null and non-listen articles do nothing; an exception from the reflective conversion is
        // caught and the article still opens by id.
        if (article != null && article.isListen()) {
            try {
                ListenActicle listenArticle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, article.getTarget());
                ListenerBrowserActivity.openById(article.getId(), this);
            } catch (Exception ex) {
                ListenerBrowserActivity.openById(article.getId(), this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadArticles();

            // Ads are requested once, and only when AdMgr gives at least one position, the same
            // list buildPositioning read.
            if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
                adAdapter.loadAds("YOUR_COLLECTION_AD_UNIT_ID");
            }
        }


        // Runs on every resume so the rows are redrawn with any state changed while the screen was
        // hidden.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadArticles();
    }

    /**
     * Ad rows open the advertiser's page in the SDK; the list has nothing to add.
     */
    static class NativeEventListener implements TataAdAdapter.TataNativeEventListener {
        NativeEventListener(TataCollectionListActivity owner) {
        }

        @Override
        public void onAdClicked(View view) {
        }
    }

    /**
     * The fresh list replaces the cached one shown meanwhile.
     */
    static class CollectionArticlesCallback implements SuperDataMan.Callback<List<TataActicle>> {
        private final TataCollectionListActivity activity;

        CollectionArticlesCallback(TataCollectionListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<TataActicle> articles) {
            activity.swipeLayout.setRefreshing(false);
            if (articles != null) {
                activity.clearList();
                activity.showArticles(articles);
            }
        }
    }

    /**
     * The header row and ad rows hold no article; the others open theirs.
     */
    static class CollectionItemClickListener implements AdapterView.OnItemClickListener {
        private final TataCollectionListActivity activity;

        CollectionItemClickListener(TataCollectionListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TataActicle) {
                activity.openArticle((TataActicle) item);
            }
        }
    }

    /**
     * Adds the collection to the favourites, or takes it out, and shows which on its icon.
     */
    static class SaveClickListener implements View.OnClickListener {
        private final TataCollectionListActivity activity;

        SaveClickListener(TataCollectionListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // toggleFavorite returns the new state, and the icon follows it.
            boolean favored = BaikeHSQLDataMan.getDbDataManager().toggleFavorite(activity.collection);
            activity.saveButton.setBackgroundResource(favored ? R.drawable.meiwen_favored : R.drawable.meiwen_favor);
        }
    }
}
