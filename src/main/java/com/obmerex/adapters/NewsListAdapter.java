/*
 * Backs the news list: each row is a NewsItemView, built with NewsItemView_.build on first use or
 * reused when the list passes an old row back, then bound to the news item at that position. The
 * items are held only in this adapter's list.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obmerex.adapters.views.NewsItemView;
import com.obmerex.adapters.views.NewsItemView_;
import com.obmerex.content.model.News;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the news list, one page after another; the list is changed in place through addAll and clear.
 */
@EBean
public class NewsListAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private List<News> values = new ArrayList<>();

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsItemView itemView;

        if (view == null) {
            itemView = NewsItemView_.build(context);
        } else {
            itemView = (NewsItemView) view;
        }

        itemView.bind(getItem(i));

        return itemView;
    }

    /**
     * Appends after the items already held and notifies no observers, so notifyDataSetChanged must
     * follow; a null list throws NullPointerException.
     */
    public void addAll(List<News> items) {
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
    public News getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes once clear and addAll reorder the list.
        return i;
    }
}
