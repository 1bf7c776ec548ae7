// Stand-in for the maker's ad SDK, which can't be had here: no ad is ever served.
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list's adapter to mix ads among its rows. Having no ads, it shows the wrapped
 * adapter's rows as they are and follows its changes.
 */
public class TataAdAdapter extends BaseAdapter {

    public interface TataNativeEventListener {
        void onAdClicked(View view);
    }

    private final ListAdapter adapter;

    public TataAdAdapter(Context context, ListAdapter adapter, TataNativeAdPositioning.TataClientPositioning positioning) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(TataNativeAdRenderer renderer) {
    }

    public void setNativeEventListener(TataNativeEventListener listener) {
    }

    public void loadAds(String adUnitId) {
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
