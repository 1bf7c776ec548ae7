/*
 * Builds a full-screen settings menu for a listening screen, plus a second full-screen popup for
 * choosing one of four text sizes. The constructor builds both through initPopWindow. That method
 * wires the buttons, sets the switches and labels from VideoDataMan, SystemSettingDataMan and the
 * favourites database, and starts a one-second Timer that refreshes the close-timer label on the
 * main thread. Actions the host must act on go out through the ListenSettingListener given to
 * setListener; font size, Chinese and screen-light choices are also stored here. Every click
 * handler in the menu dismisses it first, and dismissing cancels the timer.
 */
package com.tormevex.video.listen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.baike.BaikeHSQLDataMan;
import com.fennovan.bbc.NewsPopupWindow;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.video.R;
import com.tormevex.video.VideoConfig;
import com.tormevex.video.VideoDataMan;

import java.util.Timer;
import java.util.TimerTask;

public class VideoListenSettingDialog {

    private TextView downloadText;
    private TextView commentText;
    Activity context;
    NewsPopupWindow popupWindow;
    NewsPopupWindow wordSizePopupWindow;
    private ToggleButton TB_little, TB_meduim, TB_big, TB_bigger;
    private ToggleButton chineseSwitch;
    private ToggleButton screenLightSwitch;
    private TextView timerText;

    private String title;
    private Long articleId;
    private String url;
    private String imgUrl;
    private Bitmap shareBitMap;
    private String type;

    View tata, tataText, showPointView;

    public void setListener(ListenSettingListener listener) {
        this.listener = listener;
    }

    ListenSettingListener listener;

    ListenActicle listenActicle;
    BaikeActicle baikeActicle;

    /**
     * Field initializers run before the constructor body, so this handler exists before
     * initPopWindow starts the timer that posts to it.
     */
    Handler handler = new Handler();

    /**
     * listenActicle and baikeActicle are read during construction, by followRead and by the
     * favourites lookup, so neither may be null; the listener is not set yet at this point.
     */
    public VideoListenSettingDialog(Activity context, ListenActicle listenActicle, BaikeActicle baikeActicle) {
        this.context = context;
        this.listenActicle = listenActicle;
        this.baikeActicle = baikeActicle;
        initPopWindow();
    }

    public void showShare(View btn, int x, int y, int ignored) {
        // The anchor is kept in showPointView, and the popup is placed at the absolute x, y given,
        // with no gravity.
        showPointView = btn;
        popupWindow.showAtLocation(btn, Gravity.NO_GRAVITY, x, y);

        // update applies the focus and outside-touch flags to the window that is already showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

    }

    ImageView favorIcon;
    TextView favorText;

    private void initPopWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.video_listen_setting_dialog, null);

        // Full-screen and focusable. The transparent background keeps the screen below visible.
        popupWindow = new NewsPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.default_dialog_show);

        // The root fills the screen, so a tap anywhere not covered by a button closes the menu;
        // buttons with their own listeners take their clicks first.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        View followBtn = view.findViewById(R.id.followReadBtn);
        followBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                toFollowRead();
            }
        });
        // Follow-reading is hidden for articles whose followRead is false.
        if (listenActicle.followRead() == false) {
            followBtn.setVisibility(View.GONE);
        }

        favorIcon = (ImageView) view.findViewById(R.id.favorIcon);
        favorText = (TextView) view.findViewById(R.id.favorText);
        downloadText = (TextView) view.findViewById(R.id.downloadText);
        tata = view.findViewById(R.id.tataBtn);
        tataText = view.findViewById(R.id.tataText);

        View favor = view.findViewById(R.id.favorBtn);
        favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Only tells the host; the favourite label is not refreshed here, since
                // refreshFavor runs only during construction.
                listener.setCatch(true);
            }
        });

        View wordBigger = view.findViewById(R.id.fontSizeBtn);
        wordBigger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The tapped button is the anchor; at 0, 0 with no gravity the full-screen size
                // popup covers the screen.
                showWordSizeWindow(view, 0, 0, android.widget.Toast.LENGTH_SHORT);
            }
        });

        // The size popup is built during construction, so showWordSizeWindow can be called at any
        // time afterwards.
        initwordSizePopWindow();


        View comment = view.findViewById(R.id.commentBtn);
        comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The listen article's id is passed as a string, with listen as the comment type.
                GlobalHelper.openComment(String.valueOf(listenActicle.getId()), "listen", context);
            }
        });

        view.findViewById(R.id.toolBar);
        // When VideoConfig does not support video users, comments and favourites are hidden.
        if (VideoConfig.supportVideoUser == false) {
            comment.setVisibility(View.GONE);
            favor.setVisibility(View.GONE);
        }

        View download = view.findViewById(R.id.downloadBtn);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The download button is always hidden.
        download.setVisibility(View.GONE);

        view.findViewById(R.id.wordBookBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                GlobalHelper.openWordbook(context);
            }
        });

        view.findViewById(R.id.questionBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.feedBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Dismissing cancels the timer that initPopWindow started. A cancelled Timer cannot be
        // scheduled again and no new one is made, so afterwards the label keeps its last text.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The close-timer label ends with the menu.
                timer.cancel();
            }
        });

        chineseSwitch = (ToggleButton) view.findViewById(R.id.chineseSwitch);

        chineseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // refreshChineseBtn below calls setChecked with the stored value. This comparison
                // keeps that call from reaching the listener, which may still be null during
                // construction. A real change is stored first and then passed to the host.
                if (isChecked != VideoDataMan.getDataMan().isChineseSwitch()) {
                    VideoDataMan.getDataMan().setChineseSwitch(isChecked);
                    listener.setChineseSwitch(isChecked);
                }
            }
        });
        screenLightSwitch = (ToggleButton) view.findViewById(R.id.screenLightSwitch);

        screenLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard as the Chinese switch, but here the host is told before VideoDataMan
                // stores the value, so the host sees the old setting if it reads it during the
                // call.
                if (isChecked != VideoDataMan.getDataMan().isScreenLight()) {
                    listener.setScreenLight(isChecked);
                    VideoDataMan.getDataMan().setScreenLight(isChecked);
                }
            }
        });

        commentText = (TextView) view.findViewById(R.id.commentText);
        timerText = (TextView) view.findViewById(R.id.timerText);
        View timerBtn = view.findViewById(R.id.timerBtn);
        timerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // These run only after all the views above are found, since each one writes to one of
        // them.
        refreshChineseBtn();
        refreshScreenLight();
        refreshFavor();

        refreshTimerSetting();

        // refresh the close-timer label every second
        timer = new Timer();
        // Delay 0 and period 1000 ms. The task runs on the Timer's own thread, so it only posts
        // the label update to handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        refreshTimerSetting();
                    }
                });
            }
        }, 0, 1000);

    }

    Timer timer;

    final void changeFontSize(int i) {
        // Stores the size index (little 0, meduim 1, big 2, bigger 3) before telling the host, so
        // the host can read the new value; with no listener set, the value is still stored.
        SystemDataMan.getSystemDataMan().setBookFontSize(i);
        if (listener != null) {
            listener.setFontSize();
        }
    }

    public void showWordSizeWindow(View btn, int x, int y, int ignored) {
        // Shown like the main menu: placed at x, y, given focus and outside touch, then the
        // selected size is marked again from what is stored.
        wordSizePopupWindow.showAtLocation(btn, Gravity.NO_GRAVITY, x, y);

        wordSizePopupWindow.setFocusable(true);
        wordSizePopupWindow.setOutsideTouchable(true);
        wordSizePopupWindow.update();
        refreshChangeSize();
    }

    private void initwordSizePopWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.video_word_size_pop, null);

        wordSizePopupWindow = new NewsPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        wordSizePopupWindow.setAnimationStyle(R.style.default_dialog_show);
        wordSizePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopupWindow.dismiss();
            }
        });
        TB_little = (ToggleButton) view.findViewById(R.id.TB_little);
        // Each size button stores its index and then marks the selection again, so only one button
        // stays checked.
        TB_little.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFontSize(0);
                refreshChangeSize();
            }
        });
        TB_meduim = (ToggleButton) view.findViewById(R.id.TB_meduim);
        TB_meduim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFontSize(1);
                refreshChangeSize();
            }
        });
        TB_big = (ToggleButton) view.findViewById(R.id.TB_big);
        TB_big.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFontSize(2);
                refreshChangeSize();
            }
        });
        TB_bigger = (ToggleButton) view.findViewById(R.id.TB_bigger);
        TB_bigger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFontSize(3);
                refreshChangeSize();
            }
        });
        // Called only after all four buttons are found, since refreshChangeSize touches each of
        // them.
        refreshChangeSize();
    }

    private void refreshChangeSize() {
        // A click toggles its own button only, so the mark of the size before is taken off here.
        TB_little.setChecked(false);
        TB_meduim.setChecked(false);
        TB_big.setChecked(false);
        TB_bigger.setChecked(false);
        // Any stored value outside 0 to 3 marks medium. For example, a stored 2 checks TB_big and
        // sets its text to #999999. Text colour is set only on the selected button, so a button
        // keeps the colour it was last given after another one is chosen.
        switch (SystemDataMan.getSystemDataMan().getBookFontSize()) {
            case 0:
                TB_little.setChecked(true);
                TB_little.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                TB_big.setChecked(true);
                TB_big.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                TB_bigger.setChecked(true);
                TB_bigger.setTextColor(Color.parseColor("#999999"));
                break;

            default:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }


    final void toFollowRead() {
        // Uses the listen article's id, as the comment button does.
        GlobalHelper.openFollowByTarget(String.valueOf(listenActicle.getId()), "listen", context);
    }

    final void refreshTimerSetting() {
        String close = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        // A null close time shows the default label; any stored text is shown as it is.
        if (close != null) {
            timerText.setText(close);
        } else {
            timerText.setText("定时关闭");
        }
    }

    public void setCommentText(String lastCount) {
        // lastCount is placed inside the parentheses; for example, 12 becomes 评论(12).
        commentText.setText("评论(" + lastCount + ")");
    }



    private void refreshChineseBtn() {
        chineseSwitch.setChecked(VideoDataMan.getDataMan().isChineseSwitch());
    }

    private void refreshScreenLight() {
        if (VideoDataMan.getDataMan().isScreenLight()) {
            screenLightSwitch.setChecked(true);
        } else {
            screenLightSwitch.setChecked(false);
        }
    }


    private void refreshFavor() {
        // Favourite state comes from the database, looked up by the baike article's id; the label
        // and the icon change together.
        if (BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(baikeActicle.getId())) {
            favorText.setText("已收藏");
            favorIcon.setImageResource(R.drawable.video_listenfavored);
        } else {
            favorText.setText("收藏");
            favorIcon.setImageResource(R.drawable.video_listenfavor);
        }
    }


    public void hideTataShare() {
        tata.setVisibility(View.GONE);
        tataText.setVisibility(View.GONE);
    }


    /**
     * Callbacks to the host screen: setFontSize after a new size is stored, setCatch(true) from
     * the favourite button, and the two switch callbacks when a switch's state differs from what
     * VideoDataMan holds.
     */
    public interface ListenSettingListener {
        void setFontSize();

        void setCatch(boolean isChecked);

        void setChineseSwitch(boolean isChecked);

        void setScreenLight(boolean screenLight);

    }
}
