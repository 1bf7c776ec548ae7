package com.fennovan.bbc.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovan.bbc.R;

/**
 * Six category buttons that each open a category by code and display name.
 */
public class DiscoveryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery, container, false);
		view.findViewById(R.id.woBtn).setOnClickListener(new WoClickListener(this));
		view.findViewById(R.id.queryBtn).setOnClickListener(new QueryClickListener(this));

		View[] views = {view.findViewById(R.id.btn1),
							view.findViewById(R.id.btn2),
							view.findViewById(R.id.btn3),
							view.findViewById(R.id.btn4),
							view.findViewById(R.id.btn5),
							view.findViewById(R.id.btn6)};

		// The bound 6 must match both the six buttons and the six rows of categories: btnN takes
		// row N-1.
		for(int i = 0 ; i < 6 ; i++) {
			String code = categories[i][1];
			String name = categories[i][0];
			views[i].setOnClickListener(new CategoryClickListener(this, code, name));
		}

		return view;
	}

	/**
	 * Each row is {display name, code}.
	 */
	String[][] categories = {
			{"初中","chuzhong"},
			{"高中","gaozhong"},
			{"四级","siji"},
			{"六级","liuji"},
			{"托福","tuofu"},
			{"雅思","yasi"}};


}
