/*
 * Shows the articles that ArticleManager holds in a list, with an empty view when there are none.
 * A long press deletes that item from favourites through the database manager and reloads.
 * onCreate colours the status bar, builds the adapter over the activity's own articles list and
 * loads once; onRefresh loads again. Because the adapter keeps the same list object, every load is
 * a clear and refill followed by a notify.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.List;

public class MyTataMenuActivity extends ETActivity implements SwipeRefreshLayout
        .OnRefreshListener {

    private Long articleId;
    private String titleText;
    private TextView descText;
    private boolean pendingLoad = true;
    View placeholderView;
    private ListView topicList;
    private View emptyView;
    Handler handler = new Handler();

    private List<TataActicle> articles = new ArrayList<TataActicle>();
    ArticleListAdapter adapter;

    /**
     * With a null or empty source the list is cleared, so old rows disappear, and the empty view
     * is shown.
     */
    final void loadArticles() {
        List<TataActicle> list = ArticleManager.getInstance().getArticles();
        if (list != null && list.size() > 0) {
            showArticles(list);
        } else {
            articles.clear();
            emptyView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearArticles() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }


    /**
     * On empty input the list is left unchanged and only the empty view is shown; loadArticles
     * clears it before reaching that case.
     */
    public void showArticles(List<TataActicle> articles) {
        if (articles == null || articles.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Refills the list in place, because the adapter holds this same list object.
        this.articles.clear();
        this.articles.addAll(articles);
        adapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("NewApi")
    public void setStatusColor() {

        // Above KITKAT_WATCH the status bar colour is set directly. On KITKAT the bars become
        // translucent and a tint view is painted behind them. Below KITKAT nothing changes.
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

    SystemBarTintManager statusBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytatamenu_activity);

        emptyView = findViewById(R.id.noListViewBtn);
        descText = (TextView) findViewById(R.id.desc);

        topicList = (ListView) findViewById(R.id.topicList);
        // The adapter is given the articles list that loadArticles refills.
        adapter = new ArticleListAdapter(this, articles);
        topicList.setAdapter(adapter);
        // Only long presses are handled; a short tap on a row does nothing here.
        topicList.setOnItemLongClickListener(new TopicLongClickListener(this));

        loadArticles();
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onRefresh() {
        loadArticles();
    }

    /**
     * A long press removes the pressed favourite and reloads the list.
     */
    static class TopicLongClickListener implements AdapterView.OnItemLongClickListener {
        private final MyTataMenuActivity owner;

        TopicLongClickListener(MyTataMenuActivity owner) {
            this.owner = owner;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            TataActicle article = (TataActicle) parent.getItemAtPosition(position);
            BaikeHSQLDataMan.getDbDataManager().deleteFavorite(article.getId());
            // Reloads so the list is rebuilt after the deletion.
            owner.loadArticles();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
