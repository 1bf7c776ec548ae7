/*
 * Shows a group of fill-in-the-blank sentence cards in a pager, one card per read, where each card
 * lays out a sentence's words with input boxes at the blank offsets, can play the read's voice and
 * can check the typed answers. The read passed through the intent picks the group by its from id
 * and source, which is loaded locally or else fetched. followReads gives the order for previous
 * and next, and pagerReads backs the adapter. Every change of the current read, whether from a
 * button, a swipe or a finished load, ends in updateProgress and refreshNavigation, which reset
 * the counter, restart the voice, move the pager and show or hide the buttons. Typed answers are
 * stored in ArticleManager by read id and word index, so rebuilt cards show them again.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.AudioMgr;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.base.view.FlowLayout;
import com.tormevex.readfollow.BlankWord;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;
import com.fennovan.bbc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CourseListenLinePracticeDetailActivity extends ETNoBackFragmentActivity {

    TextView progressText;

    private Paint textPaint;
    /**
     * The read whose card is shown. It starts as the intent's read and only moveTo replaces it;
     * its id is what the navigation helpers look up in followReads.
     */
    FollowRead currentRead;
    NoScrollViewPager viewPager;
    PracticeCardAdapter cardAdapter;
    int pageIndex;
    private CirclePageIndicator pageIndicator;

    private SystemBarTintManager statusBarManager;
    /**
     * On API levels above KITKAT_WATCH the status bar colour is set directly. On KITKAT itself the
     * bars are made translucent and SystemBarTintManager paints a view behind them. Below KITKAT
     * nothing changes.
     */
    @SuppressLint("NewApi")
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.main_color));
            }
            else{
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarManager = new SystemBarTintManager(this);
                statusBarManager.setTintColor(getResources().getColor(R.color.main_color));
                statusBarManager.setStatusBarTintEnabled(true);
            }
        }
    }

    /**
     * Null read or context is ignored. When context is an Activity the screen is opened for a
     * result with request code 0 and a custom transition; any other context just starts it.
     */
    public static void start(FollowRead read, Context context) {
        if (read == null || context == null) return;
        Intent i = new Intent(context, CourseListenLinePracticeDetailActivity.class);
        i.putExtra("news", read);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(i,0);
            activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private boolean firstResume = true;
    /**
     * Order used by the previous and next lookups. It is replaced as a whole by loadReads or
     * ArticleLoadCallback, and it holds whatever the local store returned, null included.
     */
    List<FollowRead> followReads = new ArrayList<FollowRead>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusBar();
        super.onCreate(savedInstanceState);
        // The result is set to OK up front, so a caller that used startActivityForResult gets OK
        // however the screen is left.
        setResult(RESULT_OK);

        // requestFeature is only allowed before content is added, which is why it runs before
        // setContentView; any exception is ignored and the screen goes on without the progress
        // feature.
        try{
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        }catch(Exception e){

        }

        // The read that start stored under "news"; the steps below read its from id, source and
        // id.
        currentRead = (FollowRead)getIntent().getSerializableExtra("news");

        this.setContentView(R.layout.course_listen_line_practice_detail);

        progressText = (TextView) findViewById(R.id.progressText);
        scoresText = (TextView) findViewById(R.id.scoresText);
        prevButton = findViewById(R.id.prevBtn);
        nextButton = findViewById(R.id.nextBtn);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(18);

        nextButton.setOnClickListener(new NextClickListener(this));

        prevButton.setOnClickListener(new PrevClickListener(this));

        // Must run before loadReads, which notifies cardAdapter and moves viewPager.
        setupViewPager();

        loadReads();

        // When the list came from the local store the buttons are right from here on; a fetched
        // list refreshes them again in ArticleLoadCallback.
        refreshNavigation();
    }

    private void setupViewPager() {
        viewPager = (NoScrollViewPager)findViewById(R.id.viewpager);
        // The adapter keeps this same list object, so filling pagerReads and calling
        // notifyDataSetChanged is how cards appear.
        cardAdapter = new PracticeCardAdapter(pagerReads);
        // Swiping stays on, so a page change can also come from touch and reach moveTo through
        // PageChangeListener.
        viewPager.setScrollable(true);
        // Keeps four pages on each side attached, so nearby cards are not torn down and rebuilt on
        // every swipe.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(cardAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setRadius(DensityUtil.dip2px(this, 5.0F));
        pageIndicator.setStrokeColor(Color.WHITE);
        pageIndicator.setStrokeWidth(2);
        pageIndicator.setFillColor(Color.WHITE);
        pageIndicator.setPageColor(Color.TRANSPARENT);
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Its contents are replaced with clear and addAll rather than the field being reassigned, so
     * the adapter's reference stays valid.
     */
    List<FollowRead> pagerReads = new ArrayList<FollowRead>();

    /**
     * Builds one card per read. Views are cached by read id and each card's word layout is kept by
     * id string, so the check and reset actions can find its blanks.
     */
    class PracticeCardAdapter extends PagerAdapter {
        private List<FollowRead> reads;
        /**
         * Weak keys let entries vanish once their Long key is collected; instantiateItem then
         * inflates a fresh card for that read.
         */
        private Map<Long, View> cardViews = new WeakHashMap<Long, View>();
        /**
         * Keyed by String.valueOf(id): id 42 gives "42", the same string ToggleClickListener
         * builds.
         */
        private Map<String,FlowLayout> layoutsByKey = new HashMap<>();

        /**
         * Each EditText's tag holds the expected word, and AnswerChecker compares it with the
         * typed text. Wrong blanks turn red and right ones go back to WORD_COLOR. For example,
         * three blanks with one mismatch return 1, and an unknown key returns 0.
         */
        public int countWrongBlanks(String fromCode) {
            FlowLayout layout = layoutsByKey.get(fromCode);
            int wrongCount = 0;
            if(layout != null) {
                for(int j = 0 ; j < layout.getChildCount() ; j++) {
                    View child = layout.getChildAt(j);
                    if(child instanceof EditText) {
                        EditText editor = (EditText)child;
                        String answerWord = (String)editor.getTag();
                        if(!AnswerChecker.check(editor.getText().toString(), answerWord)) {
                            editor.setTextColor(Color.RED);
                            wrongCount++;
                        }
                        else {
                            editor.setTextColor(WORD_COLOR);
                        }
                    }
                }
            }
            return wrongCount;
        }

        /**
         * Recolours every blank to WORD_COLOR and leaves the typed text as it is; an unknown key
         * changes nothing, and the result is true either way.
         */
        public boolean resetBlankColors(String fromCode) {
            FlowLayout layout = layoutsByKey.get(fromCode);
            if(layout != null) {
                for(int j = 0 ; j < layout.getChildCount() ; j++) {
                    View child = layout.getChildAt(j);
                    if(child instanceof EditText) {
                        EditText editor = (EditText)child;
                        editor.setTextColor(WORD_COLOR);
                    }
                }
                return true;
            }
            return true;
        }

        Map<Integer,Integer> blankAnswers = new HashMap<>();


        public PracticeCardAdapter(List<FollowRead> reads) {
            this.reads = reads;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and instantiate every page again, so a
         * replaced list rebuilds all cards.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return reads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The list may have shrunk since this page was made, so an out-of-range position is
            // skipped. The view stays in cardViews for reuse.
            if (position >= reads.size() || position<0)
                return;
            FollowRead read = reads.get(position);
            container.removeView(cardViews.get(read.getId()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FollowRead read = reads.get(position);
            View itemView = cardViews.get(read.getId());
            if(itemView == null) {

                LayoutInflater inflater = LayoutInflater.from(CourseListenLinePracticeDetailActivity.this);
                // viewPager is passed for layout params only; attaching is left to addView below.
                itemView = inflater.inflate(R.layout.course_listen_line_practice_card, viewPager, false);
                cardViews.put(read.getId(), itemView);
            }

            FlowLayout contentLayout = (FlowLayout) itemView.findViewById(R.id.content);
            ImageView readBtn = (ImageView) itemView.findViewById(R.id.readBtn);
            TextView toggleBtn = (TextView) itemView.findViewById(R.id.toggleBtn);

            // Registered on every instantiation, so check and reset always reach the layout that
            // is currently built.
            layoutsByKey.put(String.valueOf(read.getId()),contentLayout);
            // Content is rebuilt every time, and the stored answers are put back into the blanks.
            buildCardContent(contentLayout, read.getContent(), read.getBlankWords(), String.valueOf(read.getId()));

            readBtn.setOnClickListener(new ReadClickListener(this, read));
            // A new listener is made on each instantiation, so its checked flag starts false
            // whenever the card is rebuilt.
            toggleBtn.setOnClickListener(new ToggleClickListener(this, position, toggleBtn, read));
            // A cached view may still sit in the container, and adding a view that already has a
            // parent throws, so it is removed first.
            container.removeView(itemView);
            container.addView(itemView);

            return itemView;
        }

        // Splits the sentence into words; words listed as blanks become input fields.
        private void buildCardContent(FlowLayout contentLayout, String content, List<BlankWord> blankWords, String questionId) {
            LayoutInflater inflater = LayoutInflater.from(CourseListenLinePracticeDetailActivity.this);
            contentLayout.removeAllViews();

            // If two blanks share an offset, the later one wins.
            Map<Integer, BlankWord> blankWordMap = new HashMap<Integer, BlankWord>();
            if(blankWords != null) {
                for(BlankWord blankWord : blankWords) {
                    blankWordMap.put(blankWord.getOffset(), blankWord);
                }
            }

            // Two spaces in a row give an empty word, which still takes up an offset.
            String[] words = content.split(" ");
            for(int i = 0 ; i < words.length ; i++) {
                BlankWord bWord = blankWordMap.get(i);
                if(bWord != null) {
                    EditText editText = (EditText)inflater.inflate(R.layout.course_listen_line_practice_edittext, contentLayout, false);
                    // The tag is the expected answer that countWrongBlanks reads.
                    editText.setTag(bWord.getContent());
                    contentLayout.addView(editText);
                    // The watcher is added before setText, so restoring the stored answer also
                    // passes through afterTextChanged and writes the same value back.
                    editText.addTextChangedListener(new BlankTextWatcher(this, questionId, i, editText, bWord));
                    editText.setText(ArticleManager.getInstance().getAnswer(questionId, i));
                    blankWordMap.remove(i);
                }
                else {
                    String word = words[i];
                    TextView textView = (TextView)inflater.inflate(R.layout.course_listen_line_practice_textview, contentLayout, false);
                    if(i != 0) {
                        word += " ";
                    }
                    textView.setText(word);
                    contentLayout.addView(textView);
                }
            }
        }
    }

    /**
     * Colour for blanks that are not marked wrong, used both on a right answer and on reset.
     */
    private static final int WORD_COLOR = 0xFF191919;

    private View prevButton;
    private View nextButton;
    private TextView scoresText;

    /**
     * Finds the current read by id and answers whether another read follows. With three reads it
     * is true at index 1 and false at index 2; if the id is not found it is false.
     */
    final boolean hasNextRead() {
        if(followReads == null) return false;
        for(int i = 0 ; i < followReads.size(); i++) {
            Long id = followReads.get(i).getId();
            if(id!=null && id.equals(currentRead.getId())) {
                if(i+1<followReads.size()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as hasNextRead. It returns null on the last read or when the id is not found,
     * and moveTo ignores null.
     */
    final FollowRead nextRead() {
        if(followReads == null) return null;
        for(int i = 0 ; i < followReads.size(); i++) {
            Long id = followReads.get(i).getId();
            if(id!=null && id.equals(currentRead.getId())) {
                if(i+1<followReads.size())
                    return followReads.get(i+1);
            }
        }
        return null;
    }

    /**
     * Falls back to 0 when there is no read or the id is not found, so the counter then shows 1/n.
     */
    final int currentIndex() {
        if(currentRead == null) return 0;

        for(int i = 0 ; i < followReads.size(); i++) {
            Long id = followReads.get(i).getId();
            if(id!=null && id.equals(currentRead.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the read before the current one, or null at the first position or when the id is not
     * found.
     */
    final FollowRead previousRead() {
        if(followReads == null) return null;
        for(int i = 0 ; i < followReads.size(); i++) {
            Long id = followReads.get(i).getId();
            if(id!=null && id.equals(currentRead.getId())) {
                if(i-1>=0)
                    return followReads.get(i-1);
            }
        }
        return null;
    }

    /**
     * Compares only with the first element. For ids [5,7,9] it is true for current 7 and false for
     * current 5; a null first id gives false.
     */
    final boolean hasPreviousRead() {
        if(followReads == null || followReads.size() <= 0){
            return false;
        }
        else{
            Long id = followReads.get(0).getId();
            if(id!=null && !id.equals(currentRead.getId()))
            {
                return true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * If the local store returns null or an empty list, the list is fetched through ArticleManager and
     * ArticleLoadCallback takes over. Otherwise the pager is filled at once from the local list.
     */
    private void loadReads() {
        // Keyed by the group of the read passed in, that is, its from id and source.
        followReads = FollowReadDataMan.getDataMan().loadFollowReads(currentRead.getFromId(),currentRead.getSource());
        if(followReads == null || followReads.size() <= 0) {
            ArticleManager.getInstance().fetchFollowReads(currentRead.getFromId(),currentRead.getSource(), new ArticleLoadCallback(this));
        }
        else {
            pagerReads.clear();
            pagerReads.addAll(followReads);
            cardAdapter.notifyDataSetChanged();
            updateProgress();
        }
    }

    /**
     * Example: index 2 with five cards shows "3/5".
     */
    final void updateProgress() {
        int index = currentIndex();
        progressText.setText((index + 1) + "/" + pagerReads.size());
        playAudio();
        // This fires onPageSelected with the same read, and moveTo then returns at once because
        // the ids match, so there is no loop.
        this.viewPager.setCurrentItem(index);
    }

    final void playAudio() {
        // Stops first so only one voice plays at a time.
        AudioMgr.stop();
        AudioMgr.startPlayVoice(currentRead.getSpeakUrl(), new PlayCallback(this));
    }

    final void refreshNavigation() {
        updateNavButtons();
    }


    public void updateNavButtons() {
        // GONE rather than INVISIBLE, so a missing button takes no space.
        if (this.hasNextRead()) {
            this.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.nextButton.setVisibility(View.GONE);
        }

        if (this.hasPreviousRead()) {
            this.prevButton.setVisibility(View.VISIBLE);
        } else {
            this.prevButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void loginBack(View view) {
        // The result is already OK from onCreate.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the voice so it does not play on after the screen is gone.
        AudioMgr.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstResume) {
            firstResume = false;
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }


    public String getPageName(){
        return "followread_detail_practice";
    }

    public String getReadId(){
        // String concatenation turns a null id into "null".
        return ""+currentRead.getId();
    }

    static class NextClickListener implements View.OnClickListener {
        private final CourseListenLinePracticeDetailActivity activity;

        NextClickListener(CourseListenLinePracticeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // On the last read nextRead is null, and moveTo then does nothing.
            activity.moveTo(activity.nextRead());
        }
    }

    static class PrevClickListener implements View.OnClickListener {
        private final CourseListenLinePracticeDetailActivity activity;

        PrevClickListener(CourseListenLinePracticeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.moveTo(activity.previousRead());
        }
    }

    /**
     * A swipe to another card makes its read the current one.
     */
    static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final CourseListenLinePracticeDetailActivity activity;

        PageChangeListener(CourseListenLinePracticeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // position indexes pagerReads, the adapter's list.
            activity.moveTo(activity.pagerReads.get(position));
        }
    }

    static class ArticleLoadCallback implements SuperDataMan.Callback<List<FollowRead>> {
        private final CourseListenLinePracticeDetailActivity activity;

        ArticleLoadCallback(CourseListenLinePracticeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<FollowRead> reads) {
            // A null result leaves the screen as it was.
            if (reads == null) {
                return;
            }
            // followReads takes this list object, while pagerReads gets a copy of its contents.
            activity.followReads = reads;
            activity.pagerReads.clear();
            activity.pagerReads.addAll(reads);
            activity.cardAdapter.notifyDataSetChanged();
            activity.updateProgress();
            activity.refreshNavigation();
        }
    }

    /**
     * Nothing waits for the end of a voice here.
     */
    static class PlayCallback implements AudioMgr.VoiceCallback {
        PlayCallback(CourseListenLinePracticeDetailActivity activity) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Keeps what is typed in a blank, so a card built again shows it.
     */
    static class BlankTextWatcher implements TextWatcher {
        /**
         * Together with index, this is the key under which the typed text is stored.
         */
        private final String questionId;
        private final int index;

        BlankTextWatcher(PracticeCardAdapter adapter, String questionId, int index, EditText editText, BlankWord word) {
            this.questionId = questionId;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores every change, including the restore done in buildCardContent.
            ArticleManager.getInstance().setAnswer(questionId, index, s.toString());
        }
    }

    /**
     * Checks the card's blanks, wrong ones in red, and shows the score; a second press clears
     * the marks.
     */
    class ToggleClickListener implements View.OnClickListener {
        private final PracticeCardAdapter adapter;
        private final TextView toggleBtn;
        private final FollowRead read;
        /**
         * Starts false and flips on each press, so odd presses check and even presses clear.
         */
        private boolean checked;

        ToggleClickListener(PracticeCardAdapter adapter, int position, TextView toggleBtn, FollowRead read) {
            this.adapter = adapter;
            this.toggleBtn = toggleBtn;
            this.read = read;
        }

        @Override
        public void onClick(View view) {
            String id = String.valueOf(read.getId());
            checked = !checked;
            if (checked) {
                // No blank list counts as 0 blanks. With 4 blanks and 1 wrong, the score shows 3/4
                // after its prefix.
                int total = read.getBlankWords() == null ? 0 : read.getBlankWords().size();
                int wrong = adapter.countWrongBlanks(id);
                // scoresText belongs to the activity, so it shows the score of whichever card was
                // checked last.
                scoresText.setText("答对" + (total - wrong) + "/" + total);
                toggleBtn.setText("重做");
            } else {
                adapter.resetBlankColors(id);
                scoresText.setText("");
                toggleBtn.setText("检查");
            }
        }
    }

    /**
     * Plays the voice of the card's own read.
     */
    class ReadClickListener implements View.OnClickListener {
        private final FollowRead read;

        ReadClickListener(PracticeCardAdapter adapter, FollowRead read) {
            this.read = read;
        }

        @Override
        public void onClick(View view) {
            AudioMgr.stop();
            AudioMgr.startPlayVoice(read.getSpeakUrl(), new PlayCallback(CourseListenLinePracticeDetailActivity.this));
        }
    }

    /**
     * Makes read the current one, unless it already is or there is none.
     */
    final void moveTo(FollowRead read) {
        // read.getId() must be non-null. The id check turns the pager's own echo of setCurrentItem
        // into a no-op.
        if (read != null && !read.getId().equals(currentRead.getId())) {
            currentRead = read;
            updateProgress();
            refreshNavigation();
        }
    }
}
