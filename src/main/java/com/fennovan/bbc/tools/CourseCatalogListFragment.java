/*
 * Shows the lessons of one course in a list and opens a lesson's detail screen on tap. The list
 * starts empty and is filled when TataDataMan answers for articleId; a null answer leaves it as it
 * was.
 */
package com.fennovan.bbc.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennovan.bbc.R;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons of a course; a lesson opens its follow-read lists.
 */
public class CourseCatalogListFragment extends Fragment {
    /**
     * Fixed at construction and used only to request the lessons.
     */
    private final String articleId;
    private ArticleListAdapter adapter;

    public CourseCatalogListFragment(String articleId, String title) {
        this.articleId = articleId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_catalog_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.xListView);
        // A fresh adapter is made on each view creation, so a recreated view requests and shows
        // the lessons again.
        adapter = new ArticleListAdapter(getActivity(), new ArrayList<TataActicle>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Reads the tapped row's item through the list and passes the lesson's numeric id
                // on as a string.
                TataActicle lesson = (TataActicle) parent.getItemAtPosition(position);
                CourseListenDetailActivity.launch(getActivity(), String.valueOf(lesson.getId()), lesson.getTitle());
            }
        });
        TataDataMan.getDataMan().listTataActicleById(articleId, new SuperDataMan.Callback<List<TataActicle>>() {
            @Override
            public void onResult(List<TataActicle> lessons) {
                if (lessons != null) {
                    // Clearing first means a repeated answer replaces the rows instead of
                    // appending to them.
                    adapter.clear();
                    adapter.addArticles(lessons);
                }
            }
        });
        return view;
    }
}
