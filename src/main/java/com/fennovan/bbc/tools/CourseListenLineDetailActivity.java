/*
 * Plays through a list of follow-read sentences as swipeable cards, one current read at a time.
 * The screen opens with a FollowRead in the "news" extra, either from launch or from openDetail,
 * which fetches the read by id first. loadReads takes that read's sibling list from the data
 * manager's store, or fetches it, and copies it into displayedReads, which backs the card adapter.
 * Button taps, swipes and the load callback all go through moveTo or showCurrentRead, which update
 * the "n/total" progress, play the current read's voice and move the pager; refreshNavigation then
 * shows or hides the next and previous buttons. Audio is stopped before every new voice and when
 * the screen is destroyed.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.AudioMgr;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.FontUtils;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;
import com.fennovan.bbc.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CourseListenLineDetailActivity extends
		ETNoBackFragmentActivity {
	private View prevButton;
	private View nextButton;
	ViewPager pager;
	LineCardPagerAdapter cardAdapter;
	int currentIndex;
	private CirclePageIndicator indicator;
	TextView progressView;

	/**
	 * Matched against reads by id to find its position; set from the intent and replaced by
	 * moveTo.
	 */
	FollowRead currentRead;
	/**
	 * Order used for the next and previous lookups; a load replaces the whole list.
	 */
	List<FollowRead> reads = new ArrayList<FollowRead>();
	private boolean firstResume = true;
	/**
	 * Same reads, but this list object is handed once to the adapter, so it is cleared and
	 * refilled, never replaced.
	 */
	List<FollowRead> displayedReads = new ArrayList<FollowRead>();

	public static void openDetail(String id, Context ctx){
		// Asynchronous; the callback passes the result to launch, which ignores a null read.
		FollowReadDataMan.getDataMan().detailFollowRead(id, new OpenDetailCallback(ctx));
	}
	
	/**
	 * Does nothing if read or ctx is null. NEW_TASK lets a non-Activity context start the screen.
	 * From an Activity it starts with request code 0 and the open animation.
	 */
	public static void launch(FollowRead read, Context ctx) {
		if (read == null || ctx == null)
			return;
		Intent newIntent = new Intent(ctx, CourseListenLineDetailActivity.class);
		newIntent.putExtra("news", read);
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			activity.startActivityForResult(
					newIntent, 0);
			activity.overridePendingTransition(R.anim.base_open_in_anim,
					R.anim.base_open_out_anim);
		} else {
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(
					newIntent);
		}
	}

	private SystemBarTintManager tintManager;

	@SuppressLint("NewApi")
	public void applyStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				Window window = getWindow();
				window.setStatusBarColor(getResources()
						.getColor(R.color.main_color));
			} else {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
				tintManager.setStatusBarTintEnabled(true);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		applyStatusBarColor();
		super.onCreate(savedInstanceState);
		// Set up front, so however the screen closes, a caller that used startActivityForResult
		// gets RESULT_OK.
		setResult(Activity.RESULT_OK);

		try {

			// Any exception from requesting the progress feature is swallowed, so the screen still
			// opens without it.
			getWindow().requestFeature(
					Window.FEATURE_PROGRESS);
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					Window.PROGRESS_VISIBILITY_ON);
		} catch (Exception ex) {
		}

		// Read before setupPager and loadReads, which both depend on currentRead.
		this.currentRead = (FollowRead) getIntent().getSerializableExtra("news");
		setContentView(R.layout.course_listen_line_detail);
		this.progressView = (TextView) findViewById(R.id.progressText);

		prevButton = findViewById(R.id.prevBtn);
		this.nextButton = findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new NextClickListener(this));
		prevButton.setOnClickListener(new PrevClickListener(this));
		// The pager and adapter must exist before loadReads, which may notify the adapter at once
		// from the stored list.
		this.setupPager();
		this.loadReads();
		// Uses whatever reads holds now; when the list arrives later, ReadsLoadCallback refreshes
		// the buttons again.
		refreshNavigation();
	}

	private void setupPager() {
		this.pager = (ViewPager) findViewById(R.id.viewpager);
		cardAdapter = new LineCardPagerAdapter(this.displayedReads);
		// Keeps up to four cards on each side of the current one attached.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(cardAdapter);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// 5 dp is converted to pixels for the dot radius.
		indicator.setRadius(DensityUtil.dip2px(this, 5));
		indicator.setStrokeColor(Color.WHITE);
		indicator.setStrokeWidth(2);
		indicator.setFillColor(Color.WHITE);
		indicator.setPageColor(Color.TRANSPARENT);
		// Set through the indicator, which passes the pager's page changes on to the listener.
		indicator.setOnPageChangeListener(new LinePageChangeListener(this));
	}

	/**
	 * Stops any playing voice first, so only the current read's speak URL plays.
	 */
	final void playVoice() {
		AudioMgr.stop();
		AudioMgr.startPlayVoice(this.currentRead.getSpeakUrl(),
				new VoicePlayCallback(this));
	}

	/**
	 * Finds currentRead by id and is true only if another read follows it. With ids [7, 8, 9],
	 * current 8 gives true and current 9 gives false; an id that matches nothing also gives false.
	 */
	final boolean hasNext() {
		boolean has = false;
		if (reads != null) {
			for (int i = 0; i < reads.size(); i++) {
				Long id = reads.get(i).getId();
				if (id != null && id.equals(this.currentRead.getId())) {
					if (i + 1 < reads.size()) {
						has = true;
						break;
					}
				}
			}
		}
		return has;
	}

	/**
	 * Same search as hasNext, returning the following read, or null at the end of the list.
	 */
	final FollowRead getNextRead() {
		FollowRead nextRead = null;
		if (reads != null) {
			for (int i = 0; i < reads.size(); i++) {
				Long id = reads.get(i).getId();
				if (id != null && id.equals(this.currentRead.getId())) {
					if (i + 1 < reads.size()) {
						nextRead = reads.get(i + 1);
						break;
					}
				}
			}
		}
		return nextRead;
	}

	/**
	 * Returns the first position whose id equals the current id, or 0 when nothing matches or
	 * currentRead is null.
	 */
	final int findCurrentIndex() {
		int index = 0;
		if (this.currentRead != null) {
			for (int i = 0; i < this.reads.size(); i++) {
				Long id = reads.get(i).getId();
				if (id != null && id.equals(this.currentRead.getId())) {
					index = i;
					break;
				}
			}

		}
		return index;
	}

	/**
	 * With ids [7, 8, 9], current 9 returns read 8 and current 7 returns null.
	 */
	final FollowRead getPreviousRead() {

		FollowRead previousRead = null;
		if (this.reads != null) {
			for (int i = 0; i < reads.size(); i++) {
				Long id = reads.get(i).getId();
				if (id != null && id.equals(this.currentRead.getId())) {
					if (i - 1 >= 0) {
						previousRead = reads.get(i - 1);
						break;
					}
				}
			}
		}
		return previousRead;
	}

	/**
	 * Checks only the first read: the result is true when its id is non-null and differs from
	 * currentRead's, so with ids [7, 8, 9] current 8 or 9 gives true and current 7 gives false.
	 */
	final boolean hasPrevious() {

		if (reads == null || reads.size() <= 0)
			return false;
		Long id = reads.get(0).getId();
		if (id != null && !id.equals(this.currentRead.getId())) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the stored list if there is one; a null or empty result is fetched asynchronously through
	 * ReadsLoadCallback instead.
	 */
	private void loadReads() {
		this.reads = FollowReadDataMan.getDataMan().loadFollowReads(
				this.currentRead.getFromId(), this.currentRead.getSource());
		if (reads == null || reads.size() <= 0) {
			FollowReadDataMan.getDataMan().listFollowReads(
					this.currentRead.getFromId(), this.currentRead.getSource(),
					new ReadsLoadCallback(this));
		} else {
			// Refilled in place, because the adapter keeps a reference to this list.
			this.displayedReads.clear();
			this.displayedReads.addAll(reads);
			this.cardAdapter.notifyDataSetChanged();
			this.showCurrentRead();
		}
	}

	/**
	 * For example, a current read at position 2 of 5 shows "3/5". The voice starts before the
	 * pager moves; the resulting onPageSelected calls moveTo, which returns early because the read
	 * is already current.
	 */
	final void showCurrentRead() {
		int currentIndex = findCurrentIndex();
		progressView.setText((currentIndex + 1) + "/"
				+ this.displayedReads.size());
		playVoice();
		this.pager.setCurrentItem(currentIndex);
	}

	final void refreshNavigation() {
		updateNavButtons();
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button takes no space.
	 */
	public void updateNavButtons() {
		if (this.hasNext()) {
			this.nextButton.setVisibility(View.VISIBLE);
		} else
			this.nextButton.setVisibility(View.GONE);
		if (this.hasPrevious()) {
			this.prevButton.setVisibility(View.VISIBLE);
		} else
			this.prevButton.setVisibility(View.GONE);
	}

	@Override
	public void loginBack(View view) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops playback so the voice does not outlive the screen.
		AudioMgr.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		}
	}

	/**
	 * Inflates at most one card view per read id and keeps it in a WeakHashMap; a missing entry
	 * just means a fresh inflate. instantiateItem adds the view to the container and destroyItem
	 * removes it. The view itself serves as the page key.
	 */
	class LineCardPagerAdapter extends PagerAdapter {

		private List<FollowRead> reads;
		private Map<Long, View> viewCache = new WeakHashMap<Long, View>();
		/**
		 * Keyed by page position rather than read id. A value of 1 shows the full text; 0 or no
		 * entry shows the masked text.
		 */
		Map<Integer, Integer> expandedStates = new HashMap<Integer, Integer>();

		public LineCardPagerAdapter(List<FollowRead> reads) {
			this.reads = reads;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every card, so a new list is shown
			// in full.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return this.reads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object key) {
			return view == key;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Positions outside the current list are ignored, which matters after the list has
			// been replaced by a shorter one.
			if (position < this.reads.size() && position >= 0) {
				FollowRead read = this.reads.get(position);
				container.removeView(viewCache.get(read.getId()));
			}

		}

		// one block character for every two characters of the source
		final String mask(String source) {
			// Odd lengths round down: 7 characters give 3 blocks, and 1 character gives none.
			int length = source.length();
			StringBuilder sb = new StringBuilder("");
			for (char c : source.substring(0, length / 2).toCharArray()) {
				sb.append("■");
			}
			return sb.toString();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FollowRead read = this.reads.get(position);
			View view = viewCache.get(read.getId());
			if (view == null) {
				view = LayoutInflater.from(CourseListenLineDetailActivity.this).inflate(
						R.layout.course_listen_line_card, pager, false);
				viewCache.put(read.getId(), view);
			}
			TextView textView = (TextView) view.findViewById(R.id.content);
			TextView toggleBtn = (TextView) view.findViewById(R.id.toggleBtn);
			ImageView readBtn = (ImageView) view.findViewById(R.id.readBtn);
			FontUtils.populateRobotLight(textView);
			// The masked text is set only when there is content; the tag keeps the raw content,
			// which updateToggle reads.
			if (!TextUtils.isEmpty(read.getContent())) {
				textView.setText(this.mask(read.getContent()));
			}
			textView.setTag(read.getContent());
			toggleBtn.setOnClickListener(new ToggleClickListener(this,
					position, textView, toggleBtn, read));
			readBtn.setOnClickListener(new ReadClickListener(this, read));

			// A cached view may still be attached; removing it first avoids adding a view that
			// already has a parent, which ViewGroup rejects.
			container.removeView(view);
			container.addView(view);

			// Applies the stored expanded state, so a rebuilt card keeps showing or hiding its
			// text.
			updateToggle(textView, toggleBtn, position);
			return view;

		}

		private void updateToggle(TextView textView, TextView toggleBtn,
				int position) {
			Integer state = expandedStates.get(position);
			if (state != null && state != 0) {
				// 展开状态
				textView.setText(String.valueOf(textView.getTag()));
				toggleBtn.setText("隐藏文本");
			} else {
				// A null tag is concatenated to the text "null", which masks to 2 blocks.
				textView.setText(this.mask(textView.getTag() + ""));
				toggleBtn.setText("显示文本");
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	public String getMenuKey() {
		return "followread_detail";
	}
	

	public String getReadId() {
		// Concatenation turns a null id into "null".
		return this.currentRead.getId() + "";
	}

	/**
	 * Opens the cards at the read that was looked up, if it was found.
	 */
	static class OpenDetailCallback implements SuperDataMan.Callback<FollowRead> {
		private final Context context;

		OpenDetailCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onResult(FollowRead read) {
			// launch does nothing for a null read, so an id that was not found opens no screen.
			launch(read, context);
		}
	}

	static class NextClickListener implements View.OnClickListener {
		private final CourseListenLineDetailActivity activity;

		NextClickListener(CourseListenLineDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// At the end of the list getNextRead returns null, and moveTo ignores it.
			activity.moveTo(activity.getNextRead());
		}
	}

	static class PrevClickListener implements View.OnClickListener {
		private final CourseListenLineDetailActivity activity;

		PrevClickListener(CourseListenLineDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.moveTo(activity.getPreviousRead());
		}
	}

	/**
	 * A swipe to another card makes its read the current one.
	 */
	static class LinePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final CourseListenLineDetailActivity activity;

		LinePageChangeListener(CourseListenLineDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// The page position indexes displayedReads, the same list the adapter shows.
			activity.moveTo(activity.displayedReads.get(position));
		}
	}

	/**
	 * Nothing waits for the end of a voice here.
	 */
	static class VoicePlayCallback implements AudioMgr.VoiceCallback {
		VoicePlayCallback(CourseListenLineDetailActivity activity) {
		}

		@Override
		public void onComplete() {
		}
	}

	static class ReadsLoadCallback implements SuperDataMan.Callback<List<FollowRead>> {
		private final CourseListenLineDetailActivity activity;

		ReadsLoadCallback(CourseListenLineDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(List<FollowRead> reads) {
			// A null result leaves the screen as it was.
			if (reads == null) {
				return;
			}
			// refreshNavigation runs again here because the call in onCreate happened before this
			// list existed.
			activity.reads = reads;
			activity.displayedReads.clear();
			activity.displayedReads.addAll(reads);
			activity.cardAdapter.notifyDataSetChanged();
			activity.showCurrentRead();
			activity.refreshNavigation();
		}
	}

	/**
	 * Shows a card's text in full or masked; the card's state stays in expandedStates.
	 */
	static class ToggleClickListener implements View.OnClickListener {
		private final LineCardPagerAdapter adapter;
		private final int position;
		private final TextView textView;
		private final TextView toggleBtn;

		ToggleClickListener(LineCardPagerAdapter adapter, int position, TextView textView, TextView toggleBtn, FollowRead read) {
			this.adapter = adapter;
			this.position = position;
			this.textView = textView;
			this.toggleBtn = toggleBtn;
		}

		@Override
		public void onClick(View view) {
			Integer state = adapter.expandedStates.get(position);
			// Flips the state: no entry or 0 becomes 1, anything else becomes 0.
			adapter.expandedStates.put(position, state != null && state != 0 ? 0 : 1);
			adapter.updateToggle(textView, toggleBtn, position);
		}
	}

	/**
	 * Plays the voice of the card's own read.
	 */
	class ReadClickListener implements View.OnClickListener {
		private final FollowRead read;

		ReadClickListener(LineCardPagerAdapter adapter, FollowRead read) {
			this.read = read;
		}

		@Override
		public void onClick(View view) {
			AudioMgr.stop();
			AudioMgr.startPlayVoice(read.getSpeakUrl(), new VoicePlayCallback(CourseListenLineDetailActivity.this));
		}
	}

	/**
	 * Makes read the current one, unless it already is or there is none.
	 */
	final void moveTo(FollowRead read) {
		// read's id must be non-null, because equals is called on it.
		if (read != null && !read.getId().equals(currentRead.getId())) {
			currentRead = read;
			showCurrentRead();
			refreshNavigation();
		}
	}
}
