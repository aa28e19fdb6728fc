/*
 * Row view for one card in the delete list, built from the item_card_delete layout; bind shows the
 * card's pan and styles the row by whether the card is the main one.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Card;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_card_delete)
public class DeleteCardView extends LinearLayout {
    @ViewById
    TextView card;
    @ViewById
    ImageView active;
    @ViewById
    ImageView delete;

    public DeleteCardView(Context context) {
        super(context);
    }

    public void bind(Card c) {
        // The main card shows the active mark in orange and hides the delete icon, so it cannot be
        // deleted from this row. Every other card is grey and shows the delete icon.
        if (c.isMain) {
            active.setVisibility(VISIBLE);
            delete.setVisibility(GONE);
            card.setTextColor(getResources().getColor(R.color.orange));
        } else {
            active.setVisibility(GONE);
            delete.setVisibility(VISIBLE);
            card.setTextColor(getResources().getColor(R.color.grey));
        }
        card.setText(c.pan);
    }
}
