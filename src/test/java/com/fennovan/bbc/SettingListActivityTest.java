/*
 * Tests the profile screen, which shows the user's name and photo and counts favourites, downloads
 * and word-book entries from their local stores. Data is written before open so the first resume
 * sees it. The second test changes data between pause and resume to show that the counts are read
 * again. The helpers open the screen, read label text, save favourites by id and check which
 * activity a button starts.
 */
package com.fennovan.bbc;

import static android.os.Looper.getMainLooper;
import static com.tormevex.base.http.SuperDataMan.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.*;

import com.fennovan.bbc.tools.MyTataMenuActivity;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.*;
import com.tormevex.ebase.data.*;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.rwordbook.WordBookSQLDataMan;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingListActivityTest {
    ActivityController<SettingListActivity> ctrl;
    Activity wo;

    void open() {
        ctrl = Robolectric.buildActivity(SettingListActivity.class).setup();
        wo = ctrl.get();
    }

    String text(int id) {
        return ((TextView) wo.findViewById(id)).getText().toString();
    }

    void favour(long id) {
        // Saves a favourite that has only its id set, which is enough to change the favourite
        // count.
        BaikeHSQLDataMan.getDbDataManager().saveFavorite(GSON.fromJson("{id:" + id + "}", TataActicle.class));
    }

    void click(int id, Class<?> target) {
        wo.findViewById(id).performClick();
        assertEquals(target.getName(), shadowOf(wo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userCountsAndButtons() {
        // Both keys are set before open, so the screen shows the nickname instead of the
        // logged-out label.
        getPrefs().edit().putString("user_openid", "o1").putString("user_nickname", "Tom").apply();
        favour(101);
        ListenDataMan.getListenDataMan().saveDownloadListen(GSON.fromJson("{id:1001}", ListenActicle.class));
        SQLiteDatabase db = WordBookSQLDataMan.getDbDataManager().getWritableDatabase();
        // Two rows go straight into the word table, one with a null meaning, so the count reads 2.
        // In the dialog the first row shows word and meaning joined by two spaces, and the null
        // row shows the word alone.
        db.execSQL("INSERT INTO word (word, meaning) VALUES ('food', '食物'), ('cheap', NULL)");
        db.close();
        open();
        assertEquals("Tom", text(R.id.settings_nickname_label));
        assertEquals("我的收藏(1)", text(R.id.favorSizeText));
        assertEquals("我的下载(1)", text(R.id.downloadSizeText));
        assertEquals("单词本(2)", text(R.id.wordbookText));
        wo.findViewById(R.id.wordbookBtn).performClick();
        assertEquals("[food  食物, cheap]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        // Two buttons open the settings screen and two open the favourites list, so each of the
        // four is checked.
        click(R.id.woSettingBtn, SettingActivity.class);
        click(R.id.settingItemBtn, SettingActivity.class);
        click(R.id.favoriteBtn, MyTataMenuActivity.class);
        click(R.id.favorBtn, MyTataMenuActivity.class);
    }

    // Logged out; photo spins only while playing; counts re-read on resume.
    @Test
    public void noUserSpinWhilePlayingAndResume() throws Exception {
        // A 60000 ms media info registered for this url lets the shadow player prepare and start
        // it, so AudioMgr reports playing before the screen opens.
        String mp3 = UserConfig.url("/audio/lesson1.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioMgr.startPlayVoice(mp3, () -> { });
        TestServer.waitFor(AudioMgr::isPlaying);
        open();
        ImageView photo = wo.findViewById(R.id.photoImage);
        assertEquals(R.drawable.head, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("你还未登录呢", text(R.id.settings_nickname_label));
        assertEquals("我的收藏(0)", text(R.id.favorSizeText));
        // After half a second of looper time with audio playing, the photo must carry an
        // animation.
        shadowOf(getMainLooper()).idleFor(500, MILLISECONDS);
        assertNotNull(photo.getAnimation());
        AudioMgr.stop();
        ctrl.pause();
        // A favourite saved while paused must show after resume, so the counts cannot be read only
        // on create.
        favour(102);
        ctrl.resume();
        assertEquals("我的收藏(1)", text(R.id.favorSizeText));
        shadowOf(getMainLooper()).idleFor(500, MILLISECONDS);
        // Once playback has stopped, another half second must clear the animation.
        assertNull(photo.getAnimation());
    }
}
