/*
 * Keeps three on/off playback settings in SuperDataMan preferences and tints the status bar. Each
 * ToggleButton is set from its stored preference in onCreate and again in onResume. Its listener
 * writes every change straight back to the same key, so on return to the screen the switches show
 * what is stored.
 */
package com.fennovan.bbc;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.SuperDataMan;

public class SettingActivity extends ETActivity {

    private SystemBarTintManager tintManager;

    @Override
    @SuppressLint("NewApi")
    public void setStatusColor() {
        // Below API 19 the status bar is left alone. On 21 and up its colour is set directly. On
        // 19 and 20 the bars are made translucent and SystemBarTintManager paints main_color
        // behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 5.0以上修改状态栏
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().setStatusBarColor(
                        getResources().getColor(R.color.main_color)); // 要修改成的状态栏颜色
            } else {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // 设置状态栏透明
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));// 要修改成的状态栏颜色
                tintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status colour is set before super.onCreate and before any content view exists.
        setStatusColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);


        this.use2gSwitch = (ToggleButton) findViewById(R.id.togg1);
        // The default used when nothing is stored must match the one in onResume: false for
        // SETTING_2G, false for SETTING_PLAY_CLOSE and true for SETTING_PLAY_BACKGROUND.
        this.use2gSwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));

        use2gSwitch.setOnCheckedChangeListener(new Use2gCheckListener(this));

        closeOnPlaySwitch = (ToggleButton) findViewById(R.id.togg2);
        closeOnPlaySwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false));
        closeOnPlaySwitch.setOnCheckedChangeListener(new CloseOnPlayListener(this));

        backgroundPlaySwitch = (ToggleButton) findViewById(R.id.togg3);
        backgroundPlaySwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, true));

        backgroundPlaySwitch.setOnCheckedChangeListener(new BackgroundPlayListener(this));
    }

    public void toAbout(View view) {
    }

    ToggleButton closeOnPlaySwitch;
    ToggleButton backgroundPlaySwitch;

    private ToggleButton use2gSwitch;

    @Override
    protected void onResume() {
        super.onResume();
        // setChecked calls a listener only when the state actually changes, and the listener then
        // writes back the value just read, so re-reading here does not alter what is stored.
        use2gSwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        closeOnPlaySwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false));
        backgroundPlaySwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, true));
    }

    static class Use2gCheckListener implements CompoundButton.OnCheckedChangeListener {
        Use2gCheckListener(SettingActivity activity) {
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Each flip is saved at once; there is no separate save step.
            SuperDataMan.setPref(SuperDataMan.SETTING_2G, isChecked);
        }
    }

    static class CloseOnPlayListener implements CompoundButton.OnCheckedChangeListener {
        CloseOnPlayListener(SettingActivity activity) {
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SuperDataMan.setPref(SuperDataMan.SETTING_PLAY_CLOSE, isChecked);
        }
    }

    static class BackgroundPlayListener implements CompoundButton.OnCheckedChangeListener {
        BackgroundPlayListener(SettingActivity activity) {
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SuperDataMan.setPref(SuperDataMan.SETTING_PLAY_BACKGROUND, isChecked);
        }
    }
}
