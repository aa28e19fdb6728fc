/*
 * Ties a HistoryCard, found under id historyCard below a FrameLayout root, to a typed field. The
 * private constructor leaves bind as the single entry point, and getRoot returns the root bind was
 * given.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.history_card.HistoryCard;

/**
 * Wraps a single HistoryCard inside a FrameLayout root (layout l0).
 */
public final class ViewDelegateHistoryCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final HistoryCard historyCard;

    private ViewDelegateHistoryCardBinding(@NonNull FrameLayout rootView, @NonNull HistoryCard historyCard) {
        this.rootView = rootView;
        this.historyCard = historyCard;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateHistoryCardBinding bind(@NonNull View rootView) {
        int id = R.id.historyCard;
        HistoryCard historyCard = ViewBindings.findChildViewById(rootView, id);
        if (historyCard == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast comes after the lookup. A root lacking the card throws NullPointerException
        // first, and a root holding it that is not a FrameLayout throws ClassCastException here.
        return new ViewDelegateHistoryCardBinding((FrameLayout) rootView, historyCard);
    }
}
