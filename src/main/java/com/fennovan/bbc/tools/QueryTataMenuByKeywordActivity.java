/*
 * Keyword search screen for menus. The search box, the hotword grid and the history grid all lead
 * to performSearch, which stores the keyword, adds it to the history and asks ArticleManager for
 * page 0. SearchCallback shows that page and sets page to 1. Each load-more then calls
 * loadSearchPage, which the loading flag guards until LoadMoreCallback clears it; page advances
 * until an empty page turns load-more off. Emptying the box hides the results and shows the
 * hotword panel again. The nested listener and callback classes each hold the activity and read or
 * write its package-private fields directly.
 */
package com.fennovan.bbc.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.ebase.data.TataActicle;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.List;

public class QueryTataMenuByKeywordActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    EListView resultList;
    EditText queryText;
    View closeBtn;
    View hotwordPanel;
    GridView topicGrid;
    /**
     * Backed by the hotwords list below, so clear and addAll in HotwordsCallback change that list
     * and refresh the grid.
     */
    HotwordAdapter<Hotword> hotwordAdapter;
    ArticleListAdapter resultAdapter;
    InputMethodManager inputMethodManager;
    /**
     * Last submitted search text, kept apart from the box so later pages use it even after the box
     * is edited; null before the first search.
     */
    String keyword;
    QueryKeywordAdapter historyAdapter;
    /**
     * Shared with historyAdapter, which reads it directly; refreshHistory refills it in place
     * rather than replacing it, so the adapter keeps seeing the current entries.
     */
    private List<String> historyList = new ArrayList<String>();
    private View clearBtn;
    private View historyLabel;

    /**
     * Index of the next page to request: performSearch sets 0, SearchCallback sets 1 after a
     * non-null first page, and LoadMoreCallback adds 1 for each non-empty page.
     */
    int page = 0;
    /**
     * True while a load-more request is out; only LoadMoreCallback sets it back to false.
     */
    boolean loading = false;
    List<Hotword> hotwords = new ArrayList<Hotword>();
    /**
     * Lets onResume load the hotwords only the first time the screen resumes.
     */
    private boolean firstResume = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tingshu_tatamenu_query_list);
        resultList = (EListView) findViewById(R.id.xListView);
        queryText = (EditText) findViewById(R.id.queryText);

        resultAdapter = new ArticleListAdapter(this, new ArrayList<>());
        resultList.setAdapter(resultAdapter);
        // Load-more stays off until performSearch turns it on, so nothing pages before a keyword
        // exists. Pull-to-refresh is off, and onRefresh is empty.
        resultList.setPullLoadEnable(false);
        resultList.setPullRefreshEnable(false);
        resultList.setXListViewListener(this);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        topicGrid = (GridView) findViewById(R.id.topicList);
        topicGrid.setOnItemClickListener(new HotwordItemClickListener(this));

        hotwordAdapter = new HotwordAdapter<Hotword>(this, hotwords);
        topicGrid.setAdapter(hotwordAdapter);
        topicGrid.setVerticalScrollBarEnabled(false);

        findViewById(R.id.queryBtn).setOnClickListener(new SearchButtonListener(this));

        queryText.setOnKeyListener(new SearchKeyListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // History rows are the strings in historyList; a tap refills the box and searches again.
        GridView historyGrid = (GridView) findViewById(R.id.historyList);
        historyAdapter = new QueryKeywordAdapter(this, historyList);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new HistoryItemClickListener(this));

        hotwordPanel = findViewById(R.id.hotwordpanel);

        // The watcher toggles the close button and brings the hotword panel back when the box is
        // emptied.
        queryText.addTextChangedListener(new SearchTextWatcher(this));

        clearBtn = findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new ClearHistoryListener(this));

        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new CloseListener(this));
        historyLabel = findViewById(R.id.historyLabel);
    }

    /**
     * The result arrives in HotwordsCallback, which replaces the grid's contents.
     */
    private void loadHotwords() {
        ArticleManager.getInstance().listHotwords(new HotwordsCallback(this));
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadSearchPage();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The history is re-read on every resume because performSearch only writes to
        // SearchHistoryManager; the grid shows new entries after the next refreshHistory.
        refreshHistory();
        // Focuses the box and asks for the keyboard 100 ms later, through a Handler on the main
        // thread.
        new Handler().postDelayed(new DelayedFocusRunnable(this), 100);
        if (firstResume) {
            firstResume = false;
            loadHotwords();
        }
    }

    /**
     * Copies the manager's history into historyList and notifies the grid. The label and clear
     * button are hidden when the list is empty and shown once it holds at least one entry.
     */
    public void refreshHistory() {
        historyList.clear();
        historyList.addAll(SearchHistoryManager.getInstance().getHistory());
        historyAdapter.notifyDataSetChanged();

        if (historyList.size() < 1) {
            clearBtn.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
        }
    }

    public void loadSearchPage() {
        // A missing or whitespace-only keyword, such as "  ", only ends the load-more indicator.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            resultList.stopLoadMore();
            return;
        }
        // While a request is out, further calls are dropped, so one page is not asked for twice.
        // For example, after the first search page is 1; a load-more asks for page 1, and its
        // success moves page to 2.
        if (!loading) {
            loading = true;
            ArticleManager.getInstance().searchMenus(keyword, page, new LoadMoreCallback(this));
        }
    }

    public void performSearch() {
        String text = queryText.getText().toString();
        // Blank or whitespace-only text shows a toast and changes nothing on the screen.
        if (TextUtils.isEmpty(text) || text.trim().length() < 1) {
            ToastUtils.show("请输入搜索关键值");
            return;
        }
        keyword = text;
        // Earlier results are cleared first so the new keyword's rows do not mix with the old
        // ones.
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        resultList.setPullLoadEnable(true);
        inputMethodManager.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
        resultAdapter.keyword = keyword;
        resultList.setVisibility(View.VISIBLE);
        // Restarts paging at 0 for the new keyword; the loading flag is not touched here.
        page = 0;
        hotwordPanel.setVisibility(View.GONE);
        // The history grid shows this entry only after the next refreshHistory.
        SearchHistoryManager.getInstance().addHistory(keyword);
        ArticleManager.getInstance().searchMenus(keyword, page, new SearchCallback(this));
    }

    public void clearResults() {
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raw ArrayAdapter created without a backing list: getCount and getItem read the list passed
     * to the constructor, so that list is the data and changes to it appear after
     * notifyDataSetChanged.
     */
    static class QueryKeywordAdapter extends ArrayAdapter {

        private List<String> items;

        @Override
        public Object getItem(int i) {
            return getItemText(i);
        }

        public QueryKeywordAdapter(Context context, List<String> items) {
            super(context, 0);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for an out-of-range position, for example position 3 when 3 items are held.
         */
        public String getItemText(int position) {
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
                // titleView stays null if the row layout has no title view; the row is then
                // returned without text.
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
     * A grid cell a hotword.
     */
    static class HotwordAdapter<T extends Hotword> extends ArrayAdapter<T> {

        /**
         * Resource 0 is never inflated by the base class because getView is overridden; the given
         * list is the adapter's store.
         */
        HotwordAdapter(Context context, List<T> hotwords) {
            super(context, 0, hotwords);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView;
            if (cell == null) {
                cell = LayoutInflater.from(getContext()).inflate(R.layout.tingshu_hotword_cell, parent, false);
            }
            ((TextView) cell.findViewById(R.id.title)).setText(getItem(position).getWord());
            return cell;
        }
    }

    /**
     * A menu found opens as a collection.
     */
    static class ResultItemClickListener implements AdapterView.OnItemClickListener {
        private final QueryTataMenuByKeywordActivity activity;

        ResultItemClickListener(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are mapped through the list's adapter; any item that is not a TataActicle
            // is ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TataActicle) {
                TataActicle menu = (TataActicle) item;
                // TataCollectionListActivity reads these extras in onCreate: the menu itself, its
                // id as a string for loading, and its type name as a fallback title.
                Intent intent = new Intent(activity, TataCollectionListActivity.class);
                intent.putExtra("collection", menu);
                intent.putExtra("code", String.valueOf(menu.getId()));
                intent.putExtra("category", menu.getTypeName());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Puts the pressed word in the box and searches it.
     */
    static class HotwordItemClickListener implements AdapterView.OnItemClickListener {
        private final QueryTataMenuByKeywordActivity activity;

        HotwordItemClickListener(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the text first fires SearchTextWatcher, which shows the close button, and
            // performSearch then reads this text from the box.
            Object item = parent.getItemAtPosition(position);
            // Hotwords give their word; any other item, such as a history string, is turned into
            // text with String.valueOf.
            activity.queryText.setText(item instanceof Hotword ? ((Hotword) item).getWord() : String.valueOf(item));
            activity.performSearch();
        }
    }

    /**
     * Reuses the hotword behaviour: the tapped history string takes the String.valueOf branch,
     * fills the box and searches again.
     */
    static class HistoryItemClickListener extends HotwordItemClickListener {
        HistoryItemClickListener(QueryTataMenuByKeywordActivity activity) {
            super(activity);
        }
    }

    static class SearchButtonListener implements View.OnClickListener {
        private final QueryTataMenuByKeywordActivity activity;

        SearchButtonListener(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Same entry point as the enter key and the grids, so every search path goes through
            // the same checks.
            activity.performSearch();
        }
    }

    /**
     * The enter key searches.
     */
    static class SearchKeyListener implements View.OnKeyListener {
        private final QueryTataMenuByKeywordActivity activity;

        SearchKeyListener(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only the release of enter searches, so one press gives one search. The consumed
            // event returns true; every other key returns false so the box still handles it.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                activity.performSearch();
                return true;
            }
            return false;
        }
    }

    /**
     * The close button shows while the box holds text; an emptied box brings the hotwords back.
     */
    static class SearchTextWatcher implements TextWatcher {
        private final QueryTataMenuByKeywordActivity activity;

        SearchTextWatcher(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box hides the result list and shows the hotword panel, but the results stay
            // in the adapter until the next search clears them.
            if (s.length() > 0) {
                activity.closeBtn.setVisibility(View.VISIBLE);
            } else {
                activity.closeBtn.setVisibility(View.GONE);
                activity.resultList.setVisibility(View.GONE);
                activity.hotwordPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    static class CloseListener implements View.OnClickListener {
        private final QueryTataMenuByKeywordActivity activity;

        CloseListener(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Clearing the text fires the watcher's empty branch, which hides the close button and
            // the results.
            activity.queryText.setText("");
        }
    }

    static class ClearHistoryListener implements View.OnClickListener {
        private final QueryTataMenuByKeywordActivity activity;

        ClearHistoryListener(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Clears the stored history, then refreshHistory empties the grid and hides the label
            // and button.
            SearchHistoryManager.getInstance().clearHistory();
            activity.refreshHistory();
        }
    }

    /**
     * Puts the focus and the keyboard on the search box.
     */
    static class DelayedFocusRunnable implements Runnable {
        private final QueryTataMenuByKeywordActivity activity;

        DelayedFocusRunnable(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the main thread from the Handler posted in onResume.
            activity.queryText.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.queryText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    static class HotwordsCallback implements SuperDataMan.Callback<List<Hotword>> {
        private final QueryTataMenuByKeywordActivity activity;

        HotwordsCallback(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<Hotword> hotwords) {
            // A null result keeps the hotwords already shown; addAll refreshes the grid because
            // ArrayAdapter notifies on change by default.
            if (hotwords != null) {
                activity.hotwordAdapter.clear();
                activity.hotwordAdapter.addAll(hotwords);
            }
        }
    }

    /**
     * Shows the first page and readies the number of the next.
     */
    static class SearchCallback implements SuperDataMan.Callback<List<TataActicle>> {
        private final QueryTataMenuByKeywordActivity activity;

        SearchCallback(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<TataActicle> menus) {
            // A null result leaves page at 0, so a later load-more asks for the first page again.
            // The loading flag is not used on this path.
            if (menus != null) {
                activity.resultAdapter.addArticles(menus);
                activity.page = 1;
            }
        }
    }

    /**
     * Appends the next page and ends the loading state.
     */
    static class LoadMoreCallback implements SuperDataMan.Callback<List<TataActicle>> {
        private final QueryTataMenuByKeywordActivity activity;

        LoadMoreCallback(QueryTataMenuByKeywordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<TataActicle> menus) {
            // The flag is cleared and the indicator stopped before anything else, so a null result
            // still allows a retry; null leaves load-more on.
            activity.loading = false;
            activity.resultList.stopLoadMore();
            if (menus != null && menus.size() > 0) {
                activity.resultAdapter.addArticles(menus);
                activity.page++;
            } else if (menus != null) {
                // No more pages: stop asking.
                activity.resultList.setPullLoadEnable(false);
            }
        }
    }
}
