/*
 * Binds a FrameLayout root to its one required DetailsListItemTriple child. Callers pass the root
 * to bind(), which looks up the child by the detailsListItemTriple id. It throws an error naming
 * that id when nothing is found, and otherwise builds the binding through the private constructor.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTriple;

/**
 * Wraps a single DetailsListItemTriple inside a FrameLayout root (layout view_delegate_details_list_item_triple).
 */
public final class ViewDelegateDetailsListItemTripleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DetailsListItemTriple detailsListItemTriple;

    private ViewDelegateDetailsListItemTripleBinding(@NonNull FrameLayout rootView, @NonNull DetailsListItemTriple detailsListItemTriple) {
        this.rootView = rootView;
        this.detailsListItemTriple = detailsListItemTriple;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateDetailsListItemTripleBinding bind(@NonNull View rootView) {
        int id = R.id.detailsListItemTriple;
        DetailsListItemTriple detailsListItemTriple = ViewBindings.findChildViewById(rootView, id);
        // Null here means no view with this id exists under the root, and the binding cannot be
        // built.
        if (detailsListItemTriple == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Casting the root assumes a FrameLayout; any other view type throws ClassCastException at
        // this point.
        return new ViewDelegateDetailsListItemTripleBinding((FrameLayout) rootView, detailsListItemTriple);
    }
}
