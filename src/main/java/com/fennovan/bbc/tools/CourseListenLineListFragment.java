package com.fennovan.bbc.tools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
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
import java.util.Map;

/**
 * Lists the reads for one code. Ads are mixed into the list by the ad adapter.
 */
public class CourseListenLineListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private boolean firstResume = true;
	private ListView listView;
	View emptyView;
	TextView descView;
	ReadListAdapter catalogAdapter;
	private List<FollowRead> reads = new ArrayList<FollowRead>();
	View headerView;

	private String code;
	SwipeRefreshLayout swipeRefresh;
	private SystemBarTintManager tintManager;
	Handler handler = new Handler();

	TataAdAdapter adAdapter;
	private TataNativeAdPositioning.TataClientPositioning adPositioning;
	String title;

	public CourseListenLineListFragment(String code, String title) {
		this.code = code;
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_catalog_fragment,
				container, false);

		this.emptyView = view.findViewById(R.id.noListViewBtn);
		this.descView = (TextView) view.findViewById(R.id.desc);

		listView = (ListView) view.findViewById(R.id.xListView);
		this.catalogAdapter = new ReadListAdapter(getActivity(), this.reads);

		// The list view gets adAdapter, which wraps catalogAdapter and inserts ads at the
		// configured positions.
		this.adPositioning = createAdPositioning();
		this.adAdapter = new TataAdAdapter(getActivity(), this.catalogAdapter,
				this.adPositioning);

		TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(
				new ViewBinder.Builder(R.layout.tingshu_tata_menu_catalog_item_ad)
						.titleId(R.id.title).textId(R.id.subtitle).build());
		adAdapter.registerAdRenderer(adRenderer);

		this.adAdapter.setNativeEventListener(new NativeEventListener(this));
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
	 * Requests the catalog for code with type "listen". Results arrive through LoadReadsCallback.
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

	/**
	 * A null list is ignored and leaves the current rows unchanged.
	 */
	public void showReads(List<FollowRead> reads) {
		if (reads != null) {
			this.emptyView.setVisibility(View.VISIBLE);
			this.catalogAdapter.updateReads(reads);
		}
	}

	private TataNativeAdPositioning.TataClientPositioning createAdPositioning() {
		TataNativeAdPositioning.TataClientPositioning adPositioning;

		// Each entry becomes a fixed ad position. An empty list builds a positioning with no fixed
		// slots.
		List<Integer> intvalArray = AdMgr.getAdMgr().getRadioListPos();
		com.tormevex.sdk.nativeads.TataNativeAdPositioning.Builder b = TataNativeAdPositioning
				.newBuilder();
		if (intvalArray.size() > 0) {
			for (Integer i : intvalArray) {
				b.addFixedPosition(i);
			}
		}
		adPositioning = b.build();
		return adPositioning;
	}

	private void openArticle(TataActicle article) {

		// Only listen articles open. Whether or not the reflection fill throws, the same openById
		// call runs.
		if (article != null && article.isListen()) {
			try {
				ListenActicle listenActicle = (ListenActicle) ReflectionUtil
						.fillObjectByReflect(ListenActicle.class,
								(Map) article.getTarget());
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

	@Override
	public void onResume() {
		super.onResume();
		// Data loads only on the first resume. Later resumes just redraw, and swipe-to-refresh
		// reloads through onRefresh.
		if (firstResume) {
			firstResume = false;
			this.loadReads();
		}
		catalogAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		this.loadReads();
	}

}
