/*
 * Turns each TataActicle into a row of a recycled layout, with its image loaded asynchronously
 * with 8-pixel rounded corners. The first case-insensitive match of keyword in the title is
 * painted red. keyword is read on every bind, so a change shows only on rows bound afterwards.
 */
package com.fennovan.bbc.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovan.bbc.R;
import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * Rows of menus, courses, articles and favourites over the list it is given: image, title and
 * subtitle. A keyword set by the search is marked in the titles.
 */
public class ArticleListAdapter extends ArrayAdapter<TataActicle> {
    public String keyword;

    public ArticleListAdapter(Context context, List<TataActicle> articles) {
        super(context, 0, articles);
    }

    public void addArticles(List<TataActicle> articles) {
        addAll(articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views and only skips the inflate, so every field below is set
        // again on each bind.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.tingshu_article_row, parent, false);
        }
        TataActicle article = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(mark(article.getTitle()));
        ((TextView) row.findViewById(R.id.subtitle)).setText(article.getSubtitle());
        ImageManager.bindCircleImage((ImageView) row.findViewById(R.id.mainimage), article.getImgUrl(), 8);
        return row;
    }

    private CharSequence mark(String title) {
        if (TextUtils.isEmpty(keyword) || title == null) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        // Example: title "BBC News" with keyword "news" finds 4 and colours characters 4 to 8.
        // Only the first match is marked, whatever its case.
        int at = title.toLowerCase().indexOf(keyword.toLowerCase());
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.RED), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
