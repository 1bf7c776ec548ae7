/*
 * Builds the profile menu: buttons that open settings, favourites and the wordbook, plus counters
 * and the user's avatar and nickname. onCreate only looks up views and attaches listeners.
 * onResume refills the favourite, download and wordbook counts, shows the logged-in user or a
 * not-logged-in placeholder, and after 500 ms starts or stops the avatar's rotation depending on
 * whether audio is playing. The settings action and the favourites action are each wired to two
 * buttons, through listener subclasses that add no behaviour of their own.
 */
package com.fennovan.bbc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.AudioMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.basic.GlobalHelper;
import com.fennovan.bbc.tools.MyTataMenuActivity;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.rwordbook.WordBookSQLDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SettingListActivity extends ETActivity {

    Animation rotateAnimation;
    private TextView nicknameText;
    private TextView nicknameLabel;
    private ImageView photoImage;
    private TextView favorSizeText;
    private TextView downloadSizeText;
    private TextView wordbookText;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo);

        photoImage = (ImageView) findViewById(R.id.photoImage);
        nicknameText = (TextView) findViewById(R.id.settings_nickname_label);

        // woSettingBtn and settingItemBtn both reach toSetting, and favoriteBtn and favorBtn both
        // open MyTataMenuActivity, through the subclass listeners below.
        findViewById(R.id.woSettingBtn).setOnClickListener(new SettingClickListener(this));
        findViewById(R.id.marketBtn).setOnClickListener(new MarketClickListener(this));
        findViewById(R.id.feedbackBtn).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.settingItemBtn).setOnClickListener(new SettingItemClickListener(this));
        findViewById(R.id.favoriteBtn).setOnClickListener(new FavoriteClickListener(this));
        findViewById(R.id.wordbookBtn).setOnClickListener(new WordbookClickListener(this));
        findViewById(R.id.favorBtn).setOnClickListener(new FavorClickListener(this));

        this.favorSizeText = (TextView) findViewById(R.id.favorSizeText);
        this.downloadSizeText = (TextView) findViewById(R.id.downloadSizeText);
        this.wordbookText = (TextView) findViewById(R.id.wordbookText);

        this.wxApi = WXAPIFactory.createWXAPI(this, UserConfig.WX_APP_ID, false);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.play_rotate);
        // A linear interpolator keeps the rotation at an even speed, with no easing at its ends.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void toSetting(View view) {
        SplashNavigator.openSettings(this);
    }

    public void toMarket(View view) {
    }

    public void toFeedBack(View view) {
    }

    public void startPhotoRotation() {

        // clearAnimation followed by startAnimation restarts the spin from its beginning. When
        // nothing is playing the spin is stopped, and with no animation loaded nothing changes.
        if (rotateAnimation != null && AudioMgr.isPlaying()) {
            photoImage.clearAnimation();
            photoImage.startAnimation(rotateAnimation);
        } else if (rotateAnimation != null) {
            photoImage.clearAnimation();
        }
    }

    private boolean resumeRefresh = true;

    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            // Counts are read fresh on each resume, so changes made on other screens show on
            // return; for example, 3 favourites shows as 我的收藏(3).
            String s = String.valueOf(ListenDataMan.getListenDataMan().getFavorSize());
            favorSizeText.setText("我的收藏(" + s + ")");

            s = String.valueOf(ListenDataMan.getListenDataMan().getDownloadListenSize());
            downloadSizeText.setText("我的下载(" + s + ")");

            wordbookText.setText("单词本(" + WordBookSQLDataMan.getDbDataManager().listWordSize() + ")");
            // The Handler is created on the main thread here, so the rotation check runs there
            // half a second after resume.
            new Handler().postDelayed(new DelayedRefreshTask(this), 500);
            User user = UserDataMan.getUserDataMan().getUser();
            if (user != null) {
                String imgUrl = user.getHeadImgUrl();
                String nickname = user.getNickname();
                // An empty image URL or nickname leaves whatever the view already showed.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageManager.bindCircleImage(photoImage, imgUrl, 1000);
                }

                if (!TextUtils.isEmpty(nickname)) {
                    nicknameText.setText(nickname);
                }
            } else {
                this.photoImage.setImageResource(R.drawable.head);
                nicknameText.setText("你还未登录呢");
            }
        }

    }

    /**
     * Holds the activity so the click can go through its toSetting, which opens settings by
     * SplashNavigator.
     */
    static class SettingClickListener implements View.OnClickListener {
        private final SettingListActivity activity;

        SettingClickListener(SettingListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.toSetting(view);
        }
    }

    /**
     * Behaves exactly as SettingClickListener; it is attached to settingItemBtn.
     */
    static class SettingItemClickListener extends SettingClickListener {
        SettingItemClickListener(SettingListActivity activity) {
            super(activity);
        }
    }

    static class MarketClickListener implements View.OnClickListener {
        private final SettingListActivity activity;

        MarketClickListener(SettingListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.toMarket(view);
        }
    }

    static class FeedbackClickListener implements View.OnClickListener {
        private final SettingListActivity activity;

        FeedbackClickListener(SettingListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.toFeedBack(view);
        }
    }

    /**
     * Opens the favourites.
     */
    static class FavoriteClickListener implements View.OnClickListener {
        private final SettingListActivity activity;

        FavoriteClickListener(SettingListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.startActivity(new Intent(activity, MyTataMenuActivity.class));
        }
    }

    /**
     * Same action as FavoriteClickListener; it is attached to favorBtn.
     */
    static class FavorClickListener extends FavoriteClickListener {
        FavorClickListener(SettingListActivity activity) {
            super(activity);
        }
    }

    static class WordbookClickListener implements View.OnClickListener {
        private final SettingListActivity activity;

        WordbookClickListener(SettingListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // GlobalHelper does the opening, with this activity as the starting context.
            GlobalHelper.openWordbook(activity);
        }
    }

    static class DelayedRefreshTask implements Runnable {
        private final SettingListActivity activity;

        DelayedRefreshTask(SettingListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the main thread after the delay set in onResume.
            activity.startPhotoRotation();
        }
    }
}
