/*
 * Runs a five-second splash screen that may show a native ad. onCreate starts a stats session,
 * asks AdMgr for ad configs, requests one native ad, and starts a once-per-second Timer whose task
 * posts updateCountdown to the main thread. The skip label counts down, and at zero it calls
 * jumpToMain. A tap on skip, or a one-second fallback when no network is found at start, also
 * calls jumpToMain, whose finished flag lets only the first caller navigate and finish. A loaded
 * ad's image fills the main image, and taps on that image go to the ad response.
 */
package com.fennovan.bbc;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.DeviceUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ETActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatGraph.openSession();
        User user = UserDataMan.getUserDataMan().getUser();
        // With no stored user, no user is attached to the stats session.
        if (user != null) {
            StatGraph.setUser(user.getOpenId(), user.getLoginType(), user.getNickname());
        }

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mainImage = (ImageView) findViewById(R.id.mainimage);

        jumpText = (TextView) findViewById(R.id.jumpBtn);
        nativeAd = new TataNative(this, UserConfig.product, new NativeAdListener(this));
        mainImage.setOnClickListener(new MainImageClickListener(this));
        jumpText.setOnClickListener(new JumpClickListener(this));

        // updateCountdown measures elapsed time from this moment rather than counting timer ticks.
        startTime = System.currentTimeMillis();
        loadAdConfigs();
        requestNativeAd();

        countdownTimer = new Timer();
        // The first run has delay 0, so the label shows its starting count at once.
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);

        // Offline, the splash ends after one second instead of waiting out the countdown.
        if (!DeviceUtils.isNetworkAvailable(MainActivity.this)) {
            handler.postDelayed(new NetworkFallbackTask(this), 1000);
        }
    }

    Timer countdownTimer;
    private boolean finished = false;
    private long startTime = 0;


    public void jumpToMain() {
        // The timer, the skip button and the offline fallback can all reach this method; the flag
        // turns the second and later calls into no-ops.
        if (!finished) {
            finished = true;
            SplashNavigator.navigate(this);
            finish();
        }
    }

    Handler handler = new Handler();
    NativeResponse nativeResponse;
    TextView jumpText;

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cancelling stops the timer thread from posting more updates once the activity is gone.
        countdownTimer.cancel();
        super.onDestroy();
    }

    ImageView mainImage;
    private TataNative nativeAd;

    final void updateCountdown() {
        // Whole seconds left out of five, by integer division: 2.7 s elapsed gives 5 - 2 = 3,
        // shown as the skip text followed by (3); from 5 s on the value is 0 or below.
        int pass = 5 - (int) ((System.currentTimeMillis() - startTime) / 1000);
        jumpText.setText(skipText + "(" + pass + ")");
        if (pass <= 0) {
            // The timer is cancelled first, so no further tick runs once navigation has begun.
            countdownTimer.cancel();
            jumpToMain();
        }
    }

    String skipText = "跳过广告";

    private void requestNativeAd() {
        nativeAd.makeRequest();
    }

    private void loadAdConfigs() {
        AdMgr.getAdMgr().loadAdConfigsFromServer(new AdConfigCallback(this));
    }

    /**
     * Shows a served ad on the splash image; with none, the countdown runs on alone.
     */
    static class NativeAdListener implements TataNative.TataNativeNetworkListener {
        private final MainActivity activity;

        NativeAdListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNativeLoad(NativeResponse response) {
            activity.nativeResponse = response;
            ImageManager.bindImage(activity.mainImage, response.getImageUrl());
        }

        @Override
        public void onNativeFail(String error) {
        }
    }

    static class MainImageClickListener implements View.OnClickListener {
        private final MainActivity activity;

        MainImageClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Until an ad has loaded, taps on the image do nothing.
            if (activity.nativeResponse != null) {
                activity.nativeResponse.handleClick(view);
            }
        }
    }

    static class JumpClickListener implements View.OnClickListener {
        private final MainActivity activity;

        JumpClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.jumpToMain();
        }
    }

    /**
     * Runs on the timer's thread each second and moves the update onto the main thread.
     */
    static class CountdownTask extends TimerTask {
        private final MainActivity activity;

        CountdownTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.updateCountdown();
                }
            });
        }
    }

    static class NetworkFallbackTask implements Runnable {
        private final MainActivity activity;

        NetworkFallbackTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.jumpToMain();
        }
    }

    /**
     * The ad positions are kept by AdMgr for the lists; the splash needs nothing of them.
     */
    static class AdConfigCallback implements AdMgr.AdConfigListener {
        AdConfigCallback(MainActivity activity) {
        }

        @Override
        public void onConfigLoaded() {
        }
    }
}
