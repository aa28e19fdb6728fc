/*
 * Shows offers in a list, reusing a recycled offer row when given one and binding the offer at
 * each position into it. Callers change the data through add, addAll, clear or the list returned
 * by getItems, which is the backing list itself. None of these notify the list view, so the caller
 * must do that.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obmerex.adapters.views.OfferItemView;
import com.obmerex.adapters.views.OfferItemView_;
import com.obmerex.content.model.Offer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class OfferListAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private List<Offer> values = new ArrayList<>();

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OfferItemView offerItemView;

        if (view == null) {
            offerItemView = OfferItemView_.build(context);
        } else {
            offerItemView = (OfferItemView) view;
        }

        offerItemView.bind(getItem(i));

        return offerItemView;
    }

    public List<Offer> getItems() {
        return values;
    }

    public void add(Offer offer) {
        values.add(offer);
    }

    public void addAll(List<Offer> offers) {
        values.addAll(offers);
    }

    public void clear() {
        values.clear();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Offer getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
