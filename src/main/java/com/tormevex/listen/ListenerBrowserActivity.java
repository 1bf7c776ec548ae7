/*
 * The screen for one listen article, opened by id. onCreate sets up the views and requests the
 * article. When it arrives, show fills in the text, applies the stored font size, Chinese switch
 * and screen-on setting, and starts the recording. The settings dialog behind the menu button
 * calls back through ListenSettingListener, and each method applies one setting to the screen at
 * once. article and listenActicle stay null until the load returns, so any code that runs earlier
 * must check them.
 */
package com.tormevex.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennovan.bbc.R;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.AudioMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.listen.SystemDataMan;
import com.tormevex.video.listen.VideoListenSettingDialog;

import java.util.List;

/**
 * A listen article: its text, its Chinese translation and its recording, which plays once
 * loaded. The menu button opens the listen settings, whose changes come back here.
 */
public class ListenerBrowserActivity extends ETActivity implements VideoListenSettingDialog.ListenSettingListener {
    /** Text sizes in sp of the font sizes 0 to 3. */
    private static final int[] FONT_SIZES = {14, 16, 19, 22};

    /**
     * The row as loaded from the server; setCatch passes it to the favourites database.
     */
    TataActicle article;
    ListenActicle listenActicle;
    private TextView titleView;
    private TextView contentView;
    private TextView chineseView;

    public static void openById(Long id, Context context) {
        Intent intent = new Intent(context, ListenerBrowserActivity.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_browser);
        titleView = (TextView) findViewById(R.id.titleText);
        contentView = (TextView) findViewById(R.id.content);
        chineseView = (TextView) findViewById(R.id.chinese);
        findViewById(R.id.menuBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });
        // A missing id becomes 0, and that id is still requested.
        long id = getIntent().getLongExtra("id", 0);
        SuperDataMan.load("/articles?id=" + id, TataDataMan.ACTICLE_LIST, new SuperDataMan.Callback<List<TataActicle>>() {
            @Override
            public void onResult(List<TataActicle> articles) {
                // An empty or failed result leaves the screen blank. The finishing check keeps a
                // late reply from filling a screen that is closing.
                if (articles != null && !articles.isEmpty() && !isFinishing()) {
                    show(articles.get(0));
                }
            }
        });
    }

    private void show(TataActicle loaded) {
        article = loaded;
        // Copies the target map into a ListenActicle, the form that the views and the settings
        // dialog use.
        listenActicle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, loaded.getTarget());
        titleView.setText(listenActicle.getTitle());
        contentView.setText(listenActicle.getContent());
        chineseView.setText(listenActicle.getChinese());
        setFontSize();
        // Runs after the texts are set, because setChineseSwitch checks whether the Chinese text
        // is empty.
        setChineseSwitch(VideoDataMan.getDataMan().isChineseSwitch());
        setScreenLight(VideoDataMan.getDataMan().isScreenLight());
        // Playback starts at once, and the completion callback does nothing.
        AudioMgr.startPlayVoice(listenActicle.getMp3path(), new AudioMgr.VoiceCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The settings menu, once the article is there.
     */
    void showMenu(View button) {
        if (listenActicle == null) {
            return;
        }
        VideoListenSettingDialog dialog = new VideoListenSettingDialog(this, listenActicle, new BaikeActicle(listenActicle.getId()));
        dialog.setListener(this);
        dialog.showShare(button, 0, 0, 0);
    }

    @Override
    public void setFontSize() {
        int size = SystemDataMan.getSystemDataMan().getBookFontSize();
        // Stored sizes outside 0 to 3 fall back to medium. Example: size 2 gives 19sp for the text
        // and 17sp for the translation.
        int sp = size >= 0 && size < FONT_SIZES.length ? FONT_SIZES[size] : FONT_SIZES[1];
        contentView.setTextSize(sp);
        chineseView.setTextSize(sp - 2);
    }

    /**
     * Adds the article to the favourites, or takes it out when it is there.
     */
    @Override
    public void setCatch(boolean isChecked) {
        // isChecked is not read; the toggle in the favourites database decides.
        BaikeHSQLDataMan.getDbDataManager().toggleFavorite(article);
    }

    @Override
    public void setChineseSwitch(boolean isChecked) {
        // The translation stays hidden when it is empty, even with the switch on.
        chineseView.setVisibility(isChecked && !TextUtils.isEmpty(chineseView.getText()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScreenLight(boolean screenLight) {
        if (screenLight) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback so the recording does not keep going after the screen is gone.
        AudioMgr.stop();
        super.onDestroy();
    }
}
