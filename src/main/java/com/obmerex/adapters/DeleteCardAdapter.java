/*
 * Feeds a list of cards into card rows that offer deletion, building a row view when none is
 * recycled and binding the card at each position into it. Tapping a row's delete icon hands that
 * card's id to the fragment given through setFragment, so setFragment must run before any tap.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obmerex.R;
import com.obmerex.adapters.views.DeleteCardView;
import com.obmerex.adapters.views.DeleteCardView_;
import com.obmerex.content.model.Card;
import com.obmerex.ui.fragments.main.profile.ProfileDeleteCardFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class DeleteCardAdapter extends BaseAdapter {

    @RootContext
    Context context;
    /**
     * Replaced wholesale by setValues; the adapter keeps the caller's list and does not notify the
     * list view, so the caller must do that after changing the data.
     */
    private List<Card> values = new ArrayList<>();
    private ProfileDeleteCardFragment fragment;

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DeleteCardView deleteCardView;

        if (view == null) {
            deleteCardView = DeleteCardView_.build(context);
        } else {
            deleteCardView = (DeleteCardView) view;
        }

        // The listener is set again on every call because a recycled row would otherwise keep a
        // listener holding the position it was first built for.
        deleteCardView.findViewById(R.id.delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.deleteCard(getItem(position).id);
                    }
                }
        );


        deleteCardView.bind(getItem(position));
        return deleteCardView;
    }

    public void setFragment(ProfileDeleteCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Card getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift whenever the list changes.
        return position;
    }

    public void setValues(List<Card> values) {
        this.values = values;
    }
}
