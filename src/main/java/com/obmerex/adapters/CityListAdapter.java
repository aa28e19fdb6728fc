/*
 * Backs a list of regions: each row is a CityItemView, made with CityItemView_.build the first
 * time and reused when the list hands an old row back, then bound to the region at that position.
 * The regions live only in this adapter's own list.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obmerex.adapters.views.CityItemView;
import com.obmerex.adapters.views.CityItemView_;
import com.obmerex.content.model.Region;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the region list of the city picker; the list is changed in place through addAll and clear.
 */
@EBean
public class CityListAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private List<Region> values = new ArrayList<>();

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityItemView itemView;

        // A recycled row is cast straight to CityItemView, so the list must only pass back views
        // this adapter created.
        if (view == null) {
            itemView = CityItemView_.build(context);
        } else {
            itemView = (CityItemView) view;
        }

        itemView.bind(getItem(i));

        return itemView;
    }

    /**
     * Appends in order and keeps duplicates, but notifies no observers, so notifyDataSetChanged
     * must follow for the list to redraw; a null list throws NullPointerException.
     */
    public void addAll(List<Region> items) {
        values.addAll(items);
    }

    public void clear() {
        values.clear();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Region getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
