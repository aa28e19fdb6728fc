/*
 * Wraps a FrameLayout root holding one Card. bind finds the card by ID and builds the holder, and
 * getRoot returns the same root as a FrameLayout.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.card.Card;

public final class ViewDelegateCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Card card;

    private ViewDelegateCardBinding(@NonNull FrameLayout rootView, @NonNull Card card) {
        this.rootView = rootView;
        this.card = card;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateCardBinding bind(@NonNull View rootView) {
        // The lookup comes before the FrameLayout cast, so an absent card is reported by its ID
        // even when the root's type is also wrong.
        int id = R.id.C;
        Card card = ViewBindings.findChildViewById(rootView, id);
        if (card == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateCardBinding((FrameLayout) rootView, card);
    }
}
