/*
 * Lists the articles of one menu, which arrives as the serializable "collection" extra. The first
 * onResume and each swipe refresh run loadArticles: it shows the cached list for the menu at once,
 * then asks TataDataMan for the list by id, and ArticlesCallback clears the adapter and shows the
 * fresh result. The favourite button toggles the menu's favourite state. The download button
 * queues the recordings of listen articles in articles, 100 ms apart. Tapping a listen article
 * opens it by id in ListenerBrowserActivity.
 */
package com.fennovan.bbc.tools;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.BaseVisualizerView;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenerBrowserActivity;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TataActicleMenuActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView titleView;
    private ListView listView;
    ArticleListAdapter adapter;
    TataActicle collection;
    Timer refreshTimer;

    /**
     * The menu id as a string; it keys both the cache lookup and the network request.
     */
    String menuId;
    private String title;

    Handler handler = new Handler();

    SwipeRefreshLayout swipeLayout;
    View noListView;
    View headerView;

    BaseVisualizerView visualizerView;
    ImageView downloadButton;
    TextView descView;
    private boolean firstResume = true;
    private List<TataActicle> articles = new ArrayList<TataActicle>();


    private void loadArticles() {
        // The cache is shown first so rows appear before the request returns; when it is empty,
        // the list stays as it was until the callback runs.
        List<TataActicle> cachedArticles = TataDataMan.getDataMan().loadCacheByMenu(menuId);
        if (cachedArticles != null && cachedArticles.size() > 0) {
            showArticles(cachedArticles);
        }

        TataDataMan.getDataMan().listTataActicleById(menuId, new ArticlesCallback(this));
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tingshu_simple_categoryacticle);
        // The collection extra must be present: its title and id are read a few lines below
        // without a null check.
        collection = (TataActicle) getIntent().getSerializableExtra("collection");

        noListView = findViewById(R.id.noListViewBtn);
        descView = (TextView) findViewById(R.id.desc);
        listView = (ListView) findViewById(R.id.xListView);


        adapter = new ArticleListAdapter(this, articles);
        titleView = (TextView) findViewById(R.id.titleText);

        listView.setAdapter(adapter);
        title = collection.getTitle();
        menuId = String.valueOf(collection.getId());
        if (title != null) {
            titleView.setText(title);
        }

        listView.setOnItemClickListener(new ArticleItemClickListener(this));

        downloadButton = (ImageView) findViewById(R.id.downloadBtn);
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        final TextView favorButton = (TextView) findViewById(R.id.favorBtn);
        favorButton.setOnClickListener(new FavorClickListener(this, favorButton));
        // The starting label comes from ArticleManager's favourite state for menuId: one text for
        // removing from favourites, the other for adding.
        if (ArticleManager.getInstance().isFavored(menuId)) {
            favorButton.setText("取消收藏");
        } else {
            favorButton.setText("添加收藏");
        }

        // The button is hidden when favourites for menus are switched off in UserConfig.
        if (!UserConfig.TATA_MENU_FAVOR_SUPPORT) {
            favorButton.setVisibility(View.GONE);
        }
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        View dividerView = findViewById(R.id.title_separator);
        // The title divider is shown only below Lollipop and hidden from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }


    /**
     * For each listen article, its target is converted to a ListenActicle by reflection. If the
     * file already exists, it is recorded as a download when not yet recorded and then skipped;
     * otherwise it is recorded, the button turns grey and a download is scheduled.
     */
    final void toDownload() {
        Handler handler = new Handler();
        int i = 0;
        for (TataActicle article : articles) {
            if (article.isListen()) {
                ListenActicle listenArticle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, article.getTarget());
                String fileUrl = listenArticle.getMp3path();
                boolean isDownload = ListenDataMan.getListenDataMan().containDownloadListen(listenArticle);
                if (FileDownload.isExistFile(fileUrl)) {
                    if (!isDownload) {
                        ListenDataMan.getListenDataMan().saveDownloadListen(listenArticle);
                    }
                    continue;
                }

                ListenDataMan.getListenDataMan().saveDownloadListen(listenArticle);
                downloadButton.setImageResource(R.drawable.tingshu_play_download_gray);

                // i counts newly queued files and sets the delay: the first starts at 0 ms, the
                // second at 100 ms, the third at 200 ms.
                handler.postDelayed(new DownloadRunnable(this, listenArticle), i * 100);
                i++;

            }
        }
        // No new file queued gives the nothing-to-download toast; otherwise the toast starts with
        // the count, for example 3.
        if (i < 1) {
            ToastUtils.show("暂无文件可以下载");
        } else {
            ToastUtils.show(i + "个文件已加入我的下载队列");
        }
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
    public void onResume() {
        super.onResume();
        // Loads only on the first resume; later loads come from swipe refresh.
        if (firstResume) {
            firstResume = false;
            loadArticles();
        }
    }

    @Override
    public void onRefresh() {
        loadArticles();
    }

    /**
     * The fresh list replaces the cached one shown meanwhile.
     */
    static class ArticlesCallback implements SuperDataMan.Callback<List<TataActicle>> {
        private final TataActicleMenuActivity activity;

        ArticlesCallback(TataActicleMenuActivity activity) {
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

    static class ArticleItemClickListener implements AdapterView.OnItemClickListener {
        private final TataActicleMenuActivity activity;

        ArticleItemClickListener(TataActicleMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position goes through the list's adapter; items that are not TataActicle are
            // ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TataActicle) {
                activity.openArticle((TataActicle) item);
            }
        }
    }

    /**
     * Adds the menu to the favourites, or takes it out, and says which on the button.
     */
    static class FavorClickListener implements View.OnClickListener {
        private final TataActicleMenuActivity activity;
        private final TextView favorButton;

        FavorClickListener(TataActicleMenuActivity activity, TextView favorButton) {
            this.activity = activity;
            this.favorButton = favorButton;
        }

        @Override
        public void onClick(View view) {
            // toggleFavorite returns the new state, and the label follows it.
            boolean favored = BaikeHSQLDataMan.getDbDataManager().toggleFavorite(activity.collection);
            favorButton.setText(favored ? "取消收藏" : "添加收藏");
        }
    }

    static class DownloadClickListener implements View.OnClickListener {
        private final TataActicleMenuActivity activity;

        DownloadClickListener(TataActicleMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.toDownload();
        }
    }

    /**
     * Starts the download of one article's recording.
     */
    static class DownloadRunnable implements Runnable {
        private final ListenActicle article;

        DownloadRunnable(TataActicleMenuActivity activity, ListenActicle article) {
            this.article = article;
        }

        @Override
        public void run() {
            // Hands the recording's mp3 path to FileDownload.
            FileDownload.download(article.getMp3path());
        }
    }
}
