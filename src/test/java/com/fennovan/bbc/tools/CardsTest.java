/*
 * Tests the follow-read card screens: the listening screen, with masked text and per-card audio,
 * and the fill-in practice screen, with answer checking. It also tests AnswerChecker's rules.
 * setUp does four things: it points the app at the local server, makes every media source
 * playable, keeps the most recently created shadow player, and loads lesson 1011's listen reads so
 * the screens find them stored. The helpers open a screen with a read in the news extra, find a
 * card by a view tag, and check the progress label, button visibility and pager position together.
 */
package com.fennovan.bbc.tools;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovan.bbc.R;
import com.fennovan.bbc.TestServer;
import com.tormevex.base.AudioMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    Application app = RuntimeEnvironment.getApplication();
    List<FollowRead> reads;
    ShadowMediaPlayer player;
    Activity a;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        TestServer.start();
        // Every data source gets a default MediaInfo, so any url can be prepared without being
        // registered first.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
        // Each new player replaces the field, so plays checks the player created by the latest
        // voice request.
        ShadowMediaPlayer.setCreateListener((m, s) -> player = s);
        // A one-element array lets the callback store its result, because locals captured by a
        // lambda must be effectively final.
        Object[] r = {null};
        // Stored as the lesson's list page stores them.
        FollowReadDataMan.getDataMan().listFollowReads("1011", "listen", l -> r[0] = l);
        // The list arrives through a callback, so the looper runs until that callback has set it.
        TestServer.waitFor(() -> r[0] != null);
        reads = (List<FollowRead>) r[0];
    }

    void open(Class<?> c, FollowRead read) throws Exception {
        a = TestServer.open(new Intent(app, c).putExtra("news", read));
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    View card(Object tag) {
        // Starts from the view tagged with a sentence or word and climbs the parents up to the
        // pager's direct child, which is that card's root. A tag found on no card leaves v null
        // and throws.
        View v = a.findViewById(R.id.viewpager).findViewWithTag(tag);
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v;
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    void at(String progress, int prev, int next) {
        assertEquals(progress, text(R.id.progressText));
        assertEquals(prev, a.findViewById(R.id.prevBtn).getVisibility());
        assertEquals(next, a.findViewById(R.id.nextBtn).getVisibility());
        // The first character of progress is the page number, so "2/3" expects item 1; this works
        // only for single-digit pages.
        assertEquals(progress.charAt(0) - '1', ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    void plays(String path) {
        // Idling first runs any posted start, so the player and AudioMgr state are current.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(UserConfig.url(path)), player.getDataSource());
        assertTrue(AudioMgr.isPlaying());
    }

    // masked cards and their toggle, card voice, next / previous / swipe with "i/n".
    @Test
    public void listeningCards() throws Exception {
        open(CourseListenLineDetailActivity.class, reads.get(0));
        at("1/3", GONE, VISIBLE);
        // Opening the screen starts the first card's audio without any click.
        plays("/audio/lesson2.mp3");
        // Cards are found by using their sentence as a tag. The content stays masked until the
        // toggle is clicked, and the toggle's label changes with each click.
        TextView content = (TextView) card("My school is very big").findViewById(R.id.content);
        TextView toggle = (TextView) card("My school is very big").findViewById(R.id.toggleBtn);
        assertEquals("■■■■■■■■■■", content.getText().toString());
        toggle.performClick();
        assertEquals("My school is very big", content.getText().toString());
        assertEquals("隐藏文本", toggle.getText().toString());
        toggle.performClick();
        assertEquals("■■■■■■■■■■", content.getText().toString());
        assertEquals("显示文本", toggle.getText().toString());
        card("My teachers are kind").findViewById(R.id.readBtn).performClick();
        plays("/audio/lesson4.mp3");
        click(R.id.nextBtn);
        at("2/3", VISIBLE, VISIBLE);
        plays("/audio/lesson3.mp3");
        click(R.id.nextBtn);
        at("3/3", VISIBLE, GONE);
        click(R.id.prevBtn);
        at("2/3", VISIBLE, VISIBLE);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Setting the item directly, as a swipe does, must update the label and the buttons just
        // as the arrows do.
        at("1/3", GONE, VISIBLE);
    }

    // Nothing stored, or an empty list: the cards load from the server; openDetail finds a read by id.
    @Test
    @SuppressWarnings("unchecked")
    public void cardsLoadFromServerAndOpenDetail() throws Exception {
        // Clearing the private reads map through reflection leaves nothing stored, so the screen
        // must fetch the lesson from the server.
        Field f = FollowReadDataMan.class.getDeclaredField("reads");
        f.setAccessible(true);
        ((Map<String, ?>) f.get(FollowReadDataMan.getDataMan())).clear();
        open(CourseListenLineDetailActivity.class, reads.get(1));
        TestServer.waitFor(() -> text(R.id.progressText).length() > 0);
        at("2/3", VISIBLE, VISIBLE);
        // An id that is not in the lesson starts nothing. 5008, the third read, starts the
        // listening screen on card 3/3, and only one start is expected.
        CourseListenLineDetailActivity.openDetail("9999", app);
        CourseListenLineDetailActivity.openDetail("5008", app);
        Intent[] i = {null};
        // The assignment inside the condition keeps the first intent found while polling.
        TestServer.waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        a = TestServer.open(i[0]);
        at("3/3", VISIBLE, GONE);
        assertNull(shadowOf(app).getNextStartedActivity());
        // An empty stored list is fetched again.
        for (Class<?> c : new Class<?>[]{CourseListenLineDetailActivity.class, CourseListenLinePracticeDetailActivity.class}) {
            ((Map<String, Object>) f.get(FollowReadDataMan.getDataMan())).put("listen:1011", new java.util.ArrayList<>());
            // A stored empty list under the lesson's key must also cause a fetch, on both screens.
            open(c, reads.get(0));
            TestServer.waitFor(() -> text(R.id.progressText).length() > 0);
            at("1/3", GONE, VISIBLE);
        }
    }

    // blanks become fields, answers kept, check marks wrong ones red, navigation.
    @Test
    public void fillInPractice() throws Exception {
        open(CourseListenLinePracticeDetailActivity.class, reads.get(0));
        at("1/3", GONE, VISIBLE);
        // For the first sentence the row has five children, with blanks at positions 1 and 4, and
        // each blank is tagged with its answer.
        ViewGroup content = (ViewGroup) card("school").findViewById(R.id.content);
        EditText school = (EditText) content.getChildAt(1), big = (EditText) content.getChildAt(4);
        assertEquals("big", big.getTag());
        assertEquals(5, content.getChildCount());
        // Words and blanks stand apart, the first word ("My") too.
        assertEquals(content.getChildAt(0).getTop(), school.getTop());
        // The first word and first blank share a top, so they sit on one line. Each later child
        // must start to the right of the one before it or on a lower line, so no two overlap.
        for (int i = 1; i < 5; i++) {
            View prev = content.getChildAt(i - 1), word = content.getChildAt(i);
            assertTrue(word.getTop() > prev.getTop() || word.getLeft() > prev.getRight());
        }
        // " School, " passes through the checker's trimming, case folding and end-punctuation
        // rules, while "bag" is wrong. So the score reads 1/2 and only the wrong blank turns red.
        school.setText(" School, ");
        big.setText("bag");
        TextView toggle = (TextView) card("school").findViewById(R.id.toggleBtn);
        toggle.performClick();
        assertEquals(0xFF191919, school.getCurrentTextColor());
        assertEquals(0xFFFF0000, big.getCurrentTextColor());
        assertEquals("答对1/2", text(R.id.scoresText));
        // A second click hides the check: the colour returns to normal and the score label
        // empties.
        toggle.performClick();
        assertEquals(0xFF191919, big.getCurrentTextColor());
        assertEquals("", text(R.id.scoresText));
        click(R.id.nextBtn);
        at("2/3", VISIBLE, VISIBLE);
        click(R.id.nextBtn);
        at("3/3", VISIBLE, GONE);
        click(R.id.prevBtn);
        at("2/3", VISIBLE, VISIBLE);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
        at("1/3", GONE, VISIBLE);
        // Reopening the practice screen for the same read must show the typed answer again, so
        // answers outlive the activity.
        open(CourseListenLinePracticeDetailActivity.class, reads.get(0));
        assertEquals("bag", ((TextView) a.findViewById(R.id.viewpager).findViewWithTag("big")).getText().toString());
    }

    @Test
    public void answerCheckerIgnoresCaseSpacesAndEndPunctuation() {
        // Surrounding spaces, letter case and trailing punctuation are ignored on either side, but
        // inner spaces are not. Null, empty or punctuation-only input never matches.
        assertTrue(AnswerChecker.check(" Big! ", "big"));
        assertTrue(AnswerChecker.check("don't", "Don't."));
        assertFalse(AnswerChecker.check("bag", "big"));
        assertFalse(AnswerChecker.check("b ig", "big"));
        assertFalse(AnswerChecker.check(null, "big"));
        assertFalse(AnswerChecker.check("big", null));
        assertFalse(AnswerChecker.check("", ""));
        assertFalse(AnswerChecker.check("?", "!"));
    }
}
