/*
 * Hub screen whose buttons open other screens: one opens the settings list, one opens the keyword
 * query screen, and six category buttons each open the course list for a category. Each listener
 * holds the fragment and starts its activity from the fragment's host activity, with the category
 * code and label passed as extras.
 */
package com.fennovan.bbc.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovan.bbc.R;
import com.fennovan.bbc.SettingListActivity;

public class DiscoveryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery, container, false);
		view.findViewById(R.id.woBtn).setOnClickListener(new WoClickListener(this));
		view.findViewById(R.id.queryBtn).setOnClickListener(new QueryClickListener(this));

		// Order matches the rows of categories, so btn1 goes with the first row.
		View[] views = {view.findViewById(R.id.btn1),
							view.findViewById(R.id.btn2),
							view.findViewById(R.id.btn3),
							view.findViewById(R.id.btn4),
							view.findViewById(R.id.btn5),
							view.findViewById(R.id.btn6)};

		// The count of 6 must match both the views array and the categories rows.
		for(int i = 0 ; i < 6 ; i++) {
			// Column 1 is the code sent as "type" and column 0 is the label sent as "showType";
			// the first button sends "chuzhong".
			String code = categories[i][1];
			String name = categories[i][0];
			views[i].setOnClickListener(new CategoryClickListener(this, code, name));
		}

		return view;
	}

	/**
	 * Each row is {display label, code}.
	 */
	String[][] categories = {
			{"初中","chuzhong"},
			{"高中","gaozhong"},
			{"四级","siji"},
			{"六级","liuji"},
			{"托福","tuofu"},
			{"雅思","yasi"}};

	static class WoClickListener implements View.OnClickListener {
		private final DiscoveryFragment fragment;

		WoClickListener(DiscoveryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.startActivity(new Intent(fragment.getActivity(), SettingListActivity.class));
		}
	}

	static class QueryClickListener implements View.OnClickListener {
		private final DiscoveryFragment fragment;

		QueryClickListener(DiscoveryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.startActivity(new Intent(fragment.getActivity(), QueryTataMenuByKeywordActivity.class));
		}
	}

	/**
	 * Opens the course list of one category.
	 */
	static class CategoryClickListener implements View.OnClickListener {
		private final DiscoveryFragment fragment;
		private final String code;
		private final String name;

		CategoryClickListener(DiscoveryFragment fragment, String code, String name) {
			this.fragment = fragment;
			this.code = code;
			this.name = name;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(fragment.getActivity(), TataCourseListActivity.class);
			// The code and label travel as the extras "type" and "showType".
			intent.putExtra("type", code);
			intent.putExtra("showType", name);
			fragment.startActivity(intent);
		}
	}
}
