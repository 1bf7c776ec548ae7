/*
 * Shows one course, passed in as a serialized TataActicle: a header with image, title, view count
 * and course count, and a two-page ViewPager below it. launch stores the article under the
 * "collection" extra, and onCreate reads it back before anything else uses it. Page 0 is a catalog
 * list fragment built from the article's id and title. Page 1 is a description fragment built from
 * the subtitle. The two header buttons, the image and page swipes all go through selectTab, which
 * keeps the pager page, the two separators and the button colours in step.
 */
package com.fennovan.bbc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETFragmentActivity;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.ebase.data.TataActicle;
import com.fennovan.bbc.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class CourseDetailActivity extends ETFragmentActivity {
	private ImageView mainImage;
	private TextView titleView;
	private TextView downloadView;
	private TextView categoryView;
	/**
	 * Assigned once in onCreate from the intent, before setupPager and bindArticle run; the pager
	 * adapter and the header code read it from then on.
	 */
	TataActicle article;
	private boolean firstResume = true;
	private ViewPager pager;
	private DetailPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private View separator1;
	private View separator2;
	private TextView introButton;
	private TextView catalogButton;
	/**
	 * String form of the article id, cached for the catalog fragment; String.valueOf turns a null
	 * id into the text "null".
	 */
	private String articleId;
	private String articleTitle;

	/**
	 * Serializes article into the "collection" extra that onCreate reads, then plays the open
	 * animation on host.
	 */
	public static void launch(Activity host, TataActicle article) {
		Intent intent = new Intent(host, CourseDetailActivity.class);
		intent.putExtra("collection", article);
		host.startActivity(intent);
		host.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	private void bindViews() {
		mainImage = (ImageView) findViewById(R.id.mainImage);
		titleView = (TextView) findViewById(R.id.titleText);
		downloadView = (TextView) findViewById(R.id.downloadText);
		categoryView = (TextView) findViewById(R.id.mainCatagoryText);
		introButton = (TextView) findViewById(R.id.introBtn);
		catalogButton = (TextView) findViewById(R.id.muluBtn);
		catalogButton.setOnClickListener(new DetailCatalogClickListener(this));
		introButton.setOnClickListener(new DetailIntroClickListener(this));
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
		// Runs before super.onCreate, so the window flags are in place ahead of any content view.
		applyStatusBarColor();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail);
		// launch must have supplied this extra; without it article is null and getId on the next
		// line throws a NullPointerException.
		this.article = (TataActicle) this.getIntent().getSerializableExtra(
				"collection");
		this.articleId = String.valueOf(this.article.getId());
		this.articleTitle = article.getTitle();

		// The separators are looked up before selectTab, which toggles their visibility.
		this.separator1 = findViewById(R.id.sep1);
		this.separator2 = findViewById(R.id.sep2);

		// Order matters: the buttons and the pager must exist before selectTab(0) touches them,
		// and bindArticle needs the header views from bindViews.
		bindViews();
		setupPager();
		bindArticle();
		selectTab(0);

	}

	/**
	 * FragmentStatePagerAdapter asks getItem only when a page needs a fragment, so each call
	 * builds a new one from the activity's current fields.
	 */
	private class DetailPagerAdapter extends FragmentStatePagerAdapter {

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the catalog, and any other position is the description; getCount
			// limits positions to 0 and 1.
			if (position == 0) {
				return new CourseCatalogListFragment(articleId, articleTitle);
			} else {
				return new CourseDescListFragment(CourseDetailActivity.this.article.getSubtitle());
			}

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

	}

	private void setupPager() {
		this.pager = (ViewPager) findViewById(R.id.pager);
		this.pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
		this.pager.setAdapter(this.pagerAdapter);
		// With only two pages, a limit of 1 keeps both fragments alive while either is shown.
		this.pager.setOffscreenPageLimit(1);
		this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		this.tabStrip.setTextColorResource(R.color.black);
		this.tabStrip
				.setDividerColorResource(R.color.common_list_divider);
		this.tabStrip.setIndicatorColorResource(R.color.red);
		this.tabStrip.setSelectedTextColorResource(R.color.red);
		this.tabStrip.setViewPager(this.pager);

		// The listener is set on the tab strip, which passes the pager's page changes on, so a
		// swipe also recolours the header buttons.
		this.tabStrip.setOnPageChangeListener(new DetailPageChangeListener(this));
	}

	/**
	 * pos 0 shows separator1, colours the catalog button main_color and greys the intro button
	 * (0xff555555 is opaque grey); any other value gives the mirror image on page 1. When called
	 * from onPageSelected, setCurrentItem asks for the page already shown, and ViewPager reports
	 * no new selection then, so this does not loop.
	 */
	public void selectTab(int pos) {
		if (pos == 0) {
			this.separator1.setVisibility(View.VISIBLE);
			this.separator2.setVisibility(View.INVISIBLE);
			this.pager.setCurrentItem(0);
			this.introButton.setTextColor(0xff555555);
			this.catalogButton.setTextColor(getResources().getColor(
					R.color.main_color));
		} else {
			this.separator1.setVisibility(View.INVISIBLE);
			this.separator2.setVisibility(View.VISIBLE);
			this.pager.setCurrentItem(1);
			this.introButton.setTextColor(getResources().getColor(
					R.color.main_color));
			this.catalogButton.setTextColor(0xff555555);
		}
	}

	/**
	 * Runs only when the article and its id are present. For example, getViewTimes 12 and getNum 3
	 * give "12次下载" and "包含课程3个"; a null count is printed as "null".
	 */
	public void updateHeader() {
		if (this.article != null && this.article.getId() != null) {
			if (!TextUtils.isEmpty(this.article.getTitle())) {
				titleView.setText(this.article.getTitle());
			}
			downloadView.setText(this.article.getViewTimes() + "次下载");
			if (!TextUtils.isEmpty(this.article.getTypeName())) {
				this.article.getTypeName();
			}
			categoryView.setText("包含课程" + this.article.getNum() + "个");

			if (!TextUtils.isEmpty(this.article.getSubtitle())) {
				this.article.getSubtitle();
			}

		}
	}

	/**
	 * The title is set here and again in updateHeader. The image is loaded through ImageManager,
	 * and tapping it opens the intro page.
	 */
	public void bindArticle() {
		if (!TextUtils.isEmpty(this.article.getTitle())) {
			titleView.setText(this.article.getTitle());
		}
		ImageManager.bindImage(mainImage, this.article.getImgUrl());
		mainImage.setOnClickListener(new DetailImageClickListener(this));
		this.updateHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		}
	}

	public String getMenuKey() {
		return "course_detail_menu";
	}

	/**
	 * Recomputes the id from the article each time instead of using the cached articleId; both
	 * give the same text.
	 */
	public String getArticleId() {
		return String.valueOf(this.article.getId());
	}

	/**
	 * Holds the activity so the click can switch to page 0, the catalog.
	 */
	static class DetailCatalogClickListener implements View.OnClickListener {
		private final CourseDetailActivity activity;

		DetailCatalogClickListener(CourseDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.selectTab(0);
		}
	}

	/**
	 * Switches to page 1; DetailImageClickListener inherits this, so the image leads to the same
	 * page.
	 */
	static class DetailIntroClickListener implements View.OnClickListener {
		private final CourseDetailActivity activity;

		DetailIntroClickListener(CourseDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.selectTab(1);
		}
	}

	/**
	 * Mirrors swipes into selectTab so the separators and button colours follow the pager.
	 */
	static class DetailPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final CourseDetailActivity activity;

		DetailPageChangeListener(CourseDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.selectTab(position);
		}
	}

	/**
	 * The course picture leads to the course's introduction.
	 */
	static class DetailImageClickListener extends DetailIntroClickListener {
		DetailImageClickListener(CourseDetailActivity activity) {
			super(activity);
		}
	}
}
