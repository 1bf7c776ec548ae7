/*
 * Shows a course description kept from the constructor, or a fixed placeholder text when the
 * description is null or empty.
 */
package com.fennovan.bbc.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovan.bbc.R;

/**
 * The description of a course.
 */
public class CourseDescListFragment extends Fragment {
    private final String description;

    public CourseDescListFragment(String description) {
        this.description = description;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's only filled view is one text field, set each time the view is created.
        View view = inflater.inflate(R.layout.course_desc_fragment, container, false);
        ((TextView) view.findViewById(R.id.desc)).setText(TextUtils.isEmpty(description) ? "暂无介绍" : description);
        return view;
    }
}
