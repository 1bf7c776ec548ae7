/*
 * Same two-page header-and-pager layout as the course detail screen, but driven by a code and a
 * title passed as string extras. Both pages are CourseListenLineListFragment instances for that
 * code, told apart by the title "练习" on page 0 and "测试" on page 1; the fragment uses that title to
 * decide what a row opens. onCreate reads the extras, then bindViews wires the pager, tab strip
 * and buttons and shows the title. selectTab keeps the pager page, the separators and the button
 * colours in step.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormevex.base.ETFragmentActivity;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.fennovan.bbc.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class CourseListenDetailActivity extends ETFragmentActivity {
	private TextView titleView;
	private TextView progressView;
	private boolean firstResume = true;
	private ViewPager pager;
	private ListenDetailPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private View separator1;
	private View separator2;
	private TextView introButton;
	private TextView catalogButton;
	/**
	 * Course code from the "code" extra; each page's fragment gets it to load its sentence list.
	 */
	private String code;
	private String title;

	/**
	 * Either string may be null; onCreate reads both back with getStringExtra.
	 */
	public static void launch(Activity host, String code, String title) {
		Intent intent = new Intent(host, CourseListenDetailActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("title", title);
		host.startActivity(intent);
		host.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	/**
	 * Must run after onCreate has read code and title, because it shows the title and the
	 * adapter's fragments are built from code.
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.titleText);
		progressView = (TextView) findViewById(R.id.progressText);
		introButton = (TextView) findViewById(R.id.introBtn);
		catalogButton = (TextView) findViewById(R.id.muluBtn);
		catalogButton
				.setOnClickListener(new ListenCatalogClickListener(this));
		introButton.setOnClickListener(new ListenIntroClickListener(this));
		this.pager = (ViewPager) findViewById(R.id.pager);
		this.pagerAdapter = new ListenDetailPagerAdapter(
				getSupportFragmentManager());
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOffscreenPageLimit(1);
		this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		this.tabStrip.setTextColorResource(R.color.black);
		this.tabStrip.setDividerColorResource(R.color.common_list_divider);
		this.tabStrip.setIndicatorColorResource(R.color.red);
		this.tabStrip.setSelectedTextColorResource(R.color.red);
		this.tabStrip.setViewPager(this.pager);

		this.tabStrip
				.setOnPageChangeListener(new ListenPageChangeListener(this));

		this.titleView.setText(title);
	}

	private class ListenDetailPagerAdapter extends FragmentStatePagerAdapter {

		public ListenDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Both pages use the same fragment class; only the second argument differs, and the
			// fragment stores it as its title to choose a row's target screen.
			Fragment fragment = null;
			if (position == 0) {
				fragment = new CourseListenLineListFragment(code, "练习");
			} else {
				fragment = new CourseListenLineListFragment(code, "测试");
			}
			return fragment;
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
		// Applied before super.onCreate, so the window is set up before the layout is inflated.
		applyStatusBarColor();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_listen_detail);
		// Both extras are read before bindViews, which needs them.
		this.code = this.getIntent().getStringExtra("code");
		this.title = this.getIntent().getStringExtra("title");

		this.separator1 = findViewById(R.id.sep1);
		this.separator2 = findViewById(R.id.sep2);

		bindViews();
		// Page 0 ("练习") is selected at start, which also fixes the initial separator and button
		// colours.
		selectTab(0);
	}

	/**
	 * pos 0 highlights the catalog button and shows separator1; any other value highlights the
	 * intro button and shows separator2. Calling it again for the page already shown does not
	 * raise another page selection, so the listener below does not loop.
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

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		}
	}

	public String getMenuKey() {
		return "course_listen_detail_menu";
	}

	/**
	 * String.valueOf turns a null code into the text "null".
	 */
	public String getCode() {
		return String.valueOf(this.code);
	}

	/**
	 * Switches the pager to page 0.
	 */
	static class ListenCatalogClickListener implements View.OnClickListener {
		private final CourseListenDetailActivity activity;

		ListenCatalogClickListener(CourseListenDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.selectTab(0);
		}
	}

	/**
	 * Switches the pager to page 1.
	 */
	static class ListenIntroClickListener implements View.OnClickListener {
		private final CourseListenDetailActivity activity;

		ListenIntroClickListener(CourseListenDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.selectTab(1);
		}
	}

	/**
	 * Keeps the separators and buttons in line with swipes.
	 */
	static class ListenPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final CourseListenDetailActivity activity;

		ListenPageChangeListener(CourseListenDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.selectTab(position);
		}
	}
}
