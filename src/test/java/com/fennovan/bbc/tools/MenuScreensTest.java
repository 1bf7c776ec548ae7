package com.fennovan.bbc.tools;

import static android.view.View.*;
import static com.fennovan.bbc.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.*;

import com.fennovan.bbc.R;
import com.fennovan.bbc.TestServer;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.view.EListView;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    List<TataActicle> menus;
    Activity a;
    ListView list;
    ActivityController<QueryTataMenuByKeywordActivity> c;
    QueryTataMenuByKeywordActivity k;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ArticleManager.getInstance().loadArticles("sixminute", r -> menus = r);
        waitFor(() -> menus != null);
        c = Robolectric.buildActivity(QueryTataMenuByKeywordActivity.class).setup();
        show(k = c.get(), 0);
    }

    void show(Activity s, int rows) throws Exception {
        list = (a = s).findViewById(R.id.xListView);
        waitFor(() -> list.getCount() == rows);
    }

    void open(int menu, int rows) throws Exception {
        show(TestServer.open(new Intent(a, TataActicleMenuActivity.class).putExtra("collection", menus.get(menu))), rows);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    void search(String s) {
        k.queryText.setText(s);
        a.findViewById(R.id.queryBtn).performClick();
    }

    int icon() {
        return shadowOf(a.findViewById(R.id.saveBtn).getBackground()).getCreatedFromResId();
    }

    void favours(int id, Callable<Object> shown, Object off, Object on) throws Exception {
        for (Object o : new Object[]{off, on, off}) {
            assertEquals(o, shown.call());
            assertEquals(o == on, BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(101L));
            a.findViewById(id).performClick();
        }
    }

    void opensArticle(int pos, long id) {
        list.performItemClick(null, pos, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ListenerBrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getLongExtra("id", 0));
    }

    void download(String toast) {
        a.findViewById(R.id.downloadBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // Hotword search, then the collection found.
    @Test
    public void searchThenCollection() throws Exception {
        AdapterView<?> hot = a.findViewById(R.id.topicList);
        waitFor(() -> hot.getCount() == 6);
        hot.performItemClick(null, 0, 0);
        assertEquals("English", text(R.id.queryText));
        assertEquals(GONE, vis(R.id.hotwordpanel));
        assertEquals(VISIBLE, list.getVisibility());
        show(a, 10);
        list.performItemClick(null, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("六分钟英语", i.getStringExtra("category"));
        show(TestServer.open(i), 4);
        assertEquals("Six Minute English: Food", text(R.id.titleText));
        assertEquals("听力合集：Six Minute English: Food", text(R.id.descText));
        favours(R.id.saveBtn, this::icon, R.drawable.meiwen_favor, R.drawable.meiwen_favored);
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        opensArticle(1, 1001);
    }

    // The list's end loads one page at a time until one is empty.
    @Test
    public void moreAtTheEndOnceUntilNoMore() throws Exception {
        search("English");
        show(a, 10);
        EListView l = k.resultList;
        l.onScroll(l, 0, 5, 10);
        assertFalse(k.loading);
        l.onScroll(l, 5, 5, 10);
        l.onScroll(l, 5, 5, 10);
        waitFor(() -> !k.loading);
        assertEquals(12, list.getCount());
        l.onScroll(l, 7, 5, 12);
        waitFor(() -> !k.loading);
        l.onScroll(l, 7, 5, 12);
        assertFalse(k.loading);
    }

    // Blank toast, enter key, close button, history order and clearing.
    @Test
    public void blankEnterCloseAndHistory() throws Exception {
        AdapterView<?> history = a.findViewById(R.id.historyList);
        search("  ");
        assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());
        k.queryText.setText("Food");
        k.queryText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        show(a, 1);
        assertEquals(VISIBLE, vis(R.id.closeBtn));
        a.findViewById(R.id.closeBtn).performClick();
        assertEquals("", text(R.id.queryText));
        assertEquals(GONE, vis(R.id.closeBtn));
        assertEquals(GONE, list.getVisibility());
        assertEquals(VISIBLE, vis(R.id.hotwordpanel));
        search("News");
        c.pause().resume();
        history.performItemClick(null, 1, 0);
        assertEquals("Food", text(R.id.queryText));
        c.pause().resume();
        assertEquals(2, history.getCount());
        assertEquals("Food", history.getItemAtPosition(0));
        assertEquals(VISIBLE, vis(R.id.historyLabel));
        a.findViewById(R.id.clearBtn).performClick();
        assertEquals(0, history.getCount());
        assertEquals(GONE, vis(R.id.clearBtn));
        assertEquals(GONE, vis(R.id.historyLabel));
    }

    // Favour toggle, download all then none left, an article opens.
    @Test
    public void menuArticles() throws Exception {
        open(0, 3);
        favours(R.id.favorBtn, () -> text(R.id.favorBtn), "添加收藏", "取消收藏");
        download("3个文件已加入我的下载队列");
        waitFor(() -> Stream.of(1, 2, 3).allMatch(n -> FileDownload.isExistFile("/audio/lesson" + n + ".mp3")));
        download("暂无文件可以下载");
        opensArticle(2, 1003);
    }

    // Stored favourites, no subtitle, a file already on disk.
    @Test
    public void storedStateAtOpen() throws Exception {
        BaikeHSQLDataMan.getDbDataManager().saveFavorite(menus.get(0));
        BaikeHSQLDataMan.getDbDataManager().saveFavorite(menus.get(2));
        show(TestServer.open(new Intent(a, TataCollectionListActivity.class).putExtra("collection", menus.get(2)).putExtra("code", "103").putExtra("category", "六分钟英语")), 1);
        assertEquals("暂无介绍", text(R.id.descText));
        assertEquals(R.drawable.meiwen_favored, icon());
        FileDownload.download("/audio/lesson2.mp3");
        waitFor(() -> FileDownload.isExistFile("/audio/lesson2.mp3"));
        open(0, 3);
        assertEquals("取消收藏", text(R.id.favorBtn));
        download("2个文件已加入我的下载队列");
        assertEquals(3, ListenDataMan.getListenDataMan().getDownloadListenSize());
        waitFor(() -> FileDownload.isExistFile("/audio/lesson1.mp3") && FileDownload.isExistFile("/audio/lesson3.mp3"));
    }

    // Title falls back to type; a blank type sends nothing.
    @Test
    public void menusTitleFallbackAndBlankType() throws Exception {
        Intent i = new Intent(a, QueryTataMenuActivity.class);
        a = TestServer.open(i.putExtra("type", "news"));
        assertEquals("news", text(R.id.bannerTitle));
        QueryTataMenuActivity q = (QueryTataMenuActivity) TestServer.open(i.putExtra("type", " "));
        q.adapter.add(menus.get(0));
        q.onLoadMore();
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(1, q.adapter.getCount());
    }
}
