/*
 * Shows a pull-to-refresh list of follow-read sentences for one code, with native ads inserted at
 * positions taken from AdMgr. The code and a page title arrive as fragment arguments; onCreateView
 * reads them back, builds a ReadListAdapter over the reads list, wraps it in a TataAdAdapter and
 * puts that on the ListView. Loading starts on the first onResume and again on each pull to
 * refresh. LoadReadsCallback stops the spinner and hands the result to showReads. A row tap opens
 * either the practice screen or the listening cards, depending on the title.
 */
package com.fennovan.bbc.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.fennovan.bbc.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class CourseListenLineListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private boolean firstResume = true;
	private ListView listView;
	View emptyView;
	TextView descView;
	ReadListAdapter catalogAdapter;
	/**
	 * The ArrayAdapter works on this list directly, so its clear and addAll change this list too.
	 */
	private List<FollowRead> reads = new ArrayList<FollowRead>();
	View headerView;

	private String code;
	SwipeRefreshLayout swipeRefresh;
	private SystemBarTintManager tintManager;
	Handler handler = new Handler();

	TataAdAdapter adAdapter;
	private TataNativeAdPositioning.TataClientPositioning adPositioning;
	String title;

	/**
	 * Used when the system rebuilds the fragment; code and title come back from the arguments.
	 */
	public CourseListenLineListFragment() {
	}

	/**
	 * The arguments carry code and title, so onCreateView can recover them whichever constructor
	 * built the fragment.
	 */
	public CourseListenLineListFragment(String code, String title) {
		this.code = code;
		this.title = title;
		Bundle args = new Bundle();
		args.putString("code", code);
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires the arguments bundle; it is always read from here, so values restored after
		// recreation win over the fields.
		this.code = getArguments().getString("code");
		this.title = getArguments().getString("title");
		View view = inflater.inflate(R.layout.course_catalog_fragment,
				container, false);

		this.emptyView = view.findViewById(R.id.noListViewBtn);
		this.descView = (TextView) view.findViewById(R.id.desc);

		listView = (ListView) view.findViewById(R.id.xListView);
		this.catalogAdapter = new ReadListAdapter(getActivity(), this.reads);

		// The positioning must exist before the TataAdAdapter that wraps the sentence adapter.
		this.adPositioning = createAdPositioning();
		this.adAdapter = new TataAdAdapter(getActivity(), this.catalogAdapter,
				this.adPositioning);

		TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(
				new ViewBinder.Builder(R.layout.tingshu_tata_menu_catalog_item_ad)
						.titleId(R.id.title).textId(R.id.subtitle).build());
		adAdapter.registerAdRenderer(adRenderer);

		this.adAdapter.setNativeEventListener(new NativeEventListener(this));
		// The ListView is given the ad adapter, so its positions include ad rows as well as
		// sentences.
		listView.setAdapter(this.adAdapter);
		this.listView.setOnItemClickListener(new ReadItemClickListener(this));

		this.swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		this.swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.main_color,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);

		return view;
	}

	/**
	 * Asks ArticleManager for the "listen" catalog of this code; the result arrives in
	 * LoadReadsCallback.
	 */
	private void loadReads() {
		ArticleManager.getInstance()
				.listCatalog(this.code,
						"listen",
						new LoadReadsCallback(this));
	}

	public void clearReads() {
		this.catalogAdapter.clear();
		this.catalogAdapter.notifyDataSetChanged();
	}

	public void showReads(List<FollowRead> reads) {
		// A null result leaves the list and the empty view unchanged; any non-null list, even an
		// empty one, hides the empty view. ArrayAdapter's addAll notifies the list itself.
		if (reads != null) {
			this.emptyView.setVisibility(View.GONE);
			this.catalogAdapter.updateReads(reads);
		}
	}

	private TataNativeAdPositioning.TataClientPositioning createAdPositioning() {
		// Each position from AdMgr becomes a fixed ad slot; an empty list builds a positioning
		// with no fixed slots.
		List<Integer> adPositions = AdMgr.getAdMgr().getRadioListPos();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning
				.newBuilder();
		if (adPositions.size() > 0) {
			for (Integer i : adPositions) {
				builder.addFixedPosition(i);
			}
		}
		return builder.build();
	}

	private void openArticle(TataActicle article) {

		if (article != null && article.isListen()) {
			try {
				ListenActicle listenActicle = (ListenActicle) ReflectionUtil
						.fillObjectByReflect(ListenActicle.class,
								article.getTarget());
				ListenerBrowserActivity.openById(article.getId(),
						getActivity());
			} catch (Exception e) {
				ListenerBrowserActivity.openById(article.getId(),
						getActivity());
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Only the first resume loads data. Every resume redraws the rows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			this.loadReads();
		}
		catalogAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// The spinner is cleared when LoadReadsCallback runs, not here.
		this.loadReads();
	}

	/**
	 * A row a follow-read sentence.
	 */
	static class ReadListAdapter extends ArrayAdapter<FollowRead> {

		ReadListAdapter(Context context, List<FollowRead> reads) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(context, 0, reads);
		}

		void updateReads(List<FollowRead> reads) {
			clear();
			addAll(reads);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(R.layout.course_read_row, parent, false);
			}
			((TextView) row.findViewById(R.id.title)).setText((position + 1) + ". " + getItem(position).getContent());
			return row;
		}
	}

	/**
	 * Ad rows open the advertiser's page in the SDK; the list has nothing to add.
	 */
	static class NativeEventListener implements TataAdAdapter.TataNativeEventListener {
		NativeEventListener(CourseListenLineListFragment fragment) {
		}

		@Override
		public void onAdClicked(View view) {
		}
	}

	/**
	 * On the 练习 page a sentence opens the fill-in practice; on the 测试 page, the listening
	 * cards.
	 */
	static class ReadItemClickListener implements AdapterView.OnItemClickListener {
		private final CourseListenLineListFragment fragment;

		ReadItemClickListener(CourseListenLineListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ad rows yield objects other than FollowRead; those taps are ignored here.
			Object item = parent.getItemAtPosition(position);
			if (!(item instanceof FollowRead)) {
				return;
			}
			// The title set by the parent screen chooses the target: "练习" opens practice, anything
			// else opens the cards.
			if ("练习".equals(fragment.title)) {
				CourseListenLinePracticeDetailActivity.start((FollowRead) item, fragment.getActivity());
			} else {
				CourseListenLineDetailActivity.launch((FollowRead) item, fragment.getActivity());
			}
		}
	}

	static class LoadReadsCallback implements SuperDataMan.Callback<List<FollowRead>> {
		private final CourseListenLineListFragment fragment;

		LoadReadsCallback(CourseListenLineListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(List<FollowRead> reads) {
			// The spinner stops even when the result is null and nothing is shown.
			fragment.swipeRefresh.setRefreshing(false);
			fragment.showReads(reads);
		}
	}
}
