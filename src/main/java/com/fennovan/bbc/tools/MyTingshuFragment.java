/*
 * Shows the same article list as the activity version, but inside a fragment. It reloads on every
 * resume and whenever it becomes visible in a pager, and it has no load of its own in
 * onCreateView. A tap on the empty view opens the listen list through ForwardHelper, and a long
 * press deletes that favourite and reloads. The adapter shares the fragment's articles list, so
 * loads clear and refill it, then notify.
 */
package com.fennovan.bbc.tools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.navigate.ForwardHelper;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.List;

public class MyTingshuFragment extends Fragment implements SwipeRefreshLayout
        .OnRefreshListener {

    private Long articleId;
    private String titleText;
    private TextView descText;
    private boolean pendingLoad = true;
    View placeholderView;
    private ListView listView;
    private View emptyView;
    Handler handler = new Handler();

    private List<TataActicle> articles = new ArrayList<TataActicle>();
    ArticleListAdapter adapter;

    /**
     * With a null or empty source the list is cleared and the empty view is shown.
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
     * On empty input the list is kept as it is and only the empty view appears.
     */
    public void showArticles(List<TataActicle> articles) {
        if (articles == null || articles.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        this.articles.clear();
        this.articles.addAll(articles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.tingshu_mytingshulist, container, false);
        emptyView = v.findViewById(R.id.noListViewBtn);
        // A tap on the empty view goes to openListenList.
        emptyView.setOnClickListener(this::openListenList);
        descText = (TextView) v.findViewById(R.id.desc);

        listView = (ListView) v.findViewById(R.id.topicList);
        adapter = new ArticleListAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new TingshuLongClickListener(this));
        return v;
    }

    public void openListenList(View v) {
        ForwardHelper.openListenList(getActivity());
    }

    public void onEmptyClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, and loading then would touch emptyView and
        // adapter before they exist; the listView check prevents that.
        if (isVisibleToUser && listView != null) {
            loadArticles();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so changes made on other screens show up.
        loadArticles();
    }


    @Override
    public void onRefresh() {
        loadArticles();
    }

    /**
     * A long press removes the pressed favourite and reloads the list.
     */
    static class TingshuLongClickListener implements AdapterView.OnItemLongClickListener {
        private final MyTingshuFragment owner;

        TingshuLongClickListener(MyTingshuFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            TataActicle article = (TataActicle) parent.getItemAtPosition(position);
            BaikeHSQLDataMan.getDbDataManager().deleteFavorite(article.getId());
            owner.loadArticles();
            // Consumes the long press, so no click follows it.
            return true;
        }
    }
}
