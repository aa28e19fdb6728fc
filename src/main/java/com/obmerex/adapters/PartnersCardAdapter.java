/*
 * Shows partner cards in a list, reusing a recycled card row when given one and binding the card
 * at its position into it. The row itself starts loading the partner image. The backing list
 * starts empty and is changed in place by add, addAll and clear. None of these notify the list
 * view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obmerex.adapters.views.PartnersCardView;
import com.obmerex.adapters.views.PartnersCardView_;
import com.obmerex.content.model.PartnerCard;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PartnersCardAdapter extends BaseAdapter {
    @RootContext
    Context context;

    private List<PartnerCard> values = new ArrayList<>();

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PartnersCardView partnersCardView;

        if (view == null) {
            partnersCardView = PartnersCardView_.build(context);
        } else {
            partnersCardView = (PartnersCardView) view;
        }

        partnersCardView.bind(getItem(position));
        return partnersCardView;
    }

    public void clear() {
        // An empty list is left as it is; the field starts as an empty list and is not reassigned
        // in this class.
        if (values != null && !values.isEmpty()) {
            values.clear();
        }
    }

    public void add(PartnerCard partnerCard) {
        values.add(partnerCard);
    }

    public void addAll(List<PartnerCard> cards) {
        values.addAll(cards);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public PartnerCard getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
