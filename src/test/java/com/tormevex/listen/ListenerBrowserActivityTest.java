package com.tormevex.listen;

import static android.view.View.*;
import static com.fennovan.bbc.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.fennovan.bbc.R;
import com.fennovan.bbc.tools.CourseListenDetailActivity;
import com.tormevex.base.*;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.listen.SystemDataMan;
import com.tormevex.video.listen.VideoListenSettingDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListenerBrowserActivityTest {
    ListenerBrowserActivity a;
    PopupWindow p;

    @Before
    public void setUp() throws Exception {
        start();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UserConfig.url("/audio/lesson1.mp3")), new ShadowMediaPlayer.MediaInfo(9, 0));
        a = (ListenerBrowserActivity) open(new Intent(RuntimeEnvironment.getApplication(), ListenerBrowserActivity.class).putExtra("id", 1001L));
        waitFor(() -> a.listenActicle != null);
    }

    View menu() {
        a.findViewById(R.id.menuBtn).performClick();
        assertTrue((p = pop()).isShowing());
        return p.getContentView();
    }

    PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    int zh() {
        return a.findViewById(R.id.chinese).getVisibility();
    }

    // The article loads, shows and plays; the menu button opens the menu.
    @Test
    public void showsPlaysAndOpensMenu() throws Exception {
        View w = a.getWindow().getDecorView();
        assertEquals("Eating out", text(w, R.id.titleText));
        assertEquals("People in London eat out more than ever before.", text(w, R.id.content));
        assertEquals("伦敦人比以往任何时候都更常在外面吃饭。", text(w, R.id.chinese));
        assertEquals(VISIBLE, zh());
        waitFor(AudioMgr::isPlaying);
        assertEquals("定时关闭", text(menu(), R.id.timerText));
    }

    // Switches saved and passed on, font sizes stored and marked, follow-read.
    @Test
    public void menuSwitchesFontAndFollowRead() throws Exception {
        View m = menu();
        m.findViewById(R.id.chineseSwitch).performClick();
        assertEquals(GONE, zh());
        assertFalse(VideoDataMan.getDataMan().isChineseSwitch());
        m.findViewById(R.id.screenLightSwitch).performClick();
        assertTrue(VideoDataMan.getDataMan().isScreenLight());
        assertNotEquals(0, a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        m.findViewById(R.id.fontSizeBtn).performClick();
        View f = pop().getContentView();
        int[] tb = {R.id.TB_little, R.id.TB_meduim, R.id.TB_big, R.id.TB_bigger};
        for (int s : new int[]{1, 3, 0, 2}) {
            if (s != 1) f.findViewById(tb[s]).performClick();
            assertEquals(s, SystemDataMan.getSystemDataMan().getBookFontSize());
            for (int j = 0; j < 4; j++) assertEquals(j == s, ((ToggleButton) f.findViewById(tb[j])).isChecked());
        }
        assertEquals(19f, ((TextView) a.findViewById(R.id.content)).getTextSize(), 0.1);
        menu().findViewById(R.id.followReadBtn).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseListenDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1001", i.getStringExtra("code"));
    }

    // Labels, a switch set to the stored value, wordbook, comments, root tap.
    @Test
    public void menuLabelsAndEntries() throws Exception {
        new VideoListenSettingDialog(a, a.listenActicle, new BaikeActicle(1001L)).hideTataShare();
        long timers = timers();
        SuperDataMan.getPrefs().edit().putString(SystemSettingDataMan.CLOSE_TIME, "22:30").commit();
        View m = menu();
        assertEquals("22:30", text(m, R.id.timerText));
        assertEquals("收藏", text(m, R.id.favorText));
        m.findViewById(R.id.favorBtn).performClick();
        assertEquals("已收藏", text(m = menu(), R.id.favorText));
        VideoDataMan.getDataMan().setChineseSwitch(false);
        ((ToggleButton) m.findViewById(R.id.chineseSwitch)).setChecked(false);
        assertEquals(VISIBLE, zh());
        m.findViewById(R.id.wordBookBtn).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("单词本里还没有单词", shadowOf(d).getMessage());
        menu().findViewById(R.id.commentBtn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        assertEquals("Tom：I listened three times.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1]);
        menu().performClick();
        assertFalse(p.isShowing());
        // Each menu's label timer ends when the menu closes.
        waitFor(() -> timers() == timers);
    }

    static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    // JSON numbers arrive as Double and take the field's type.
    @Test
    public void fillObjectConvertsNumbers() {
        TataActicle t = (TataActicle) ReflectionUtil.fillObjectByReflect(TataActicle.class, SuperDataMan.GSON.fromJson("{id:7,num:3,title:5}", Map.class));
        assertEquals("7 3 5", t.getId() + " " + t.getNum() + " " + t.getTitle());
    }
}
