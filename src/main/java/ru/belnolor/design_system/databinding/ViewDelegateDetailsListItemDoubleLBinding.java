/*
 * Binds an inflated layout's root to its single required DetailsListItemDoubleL child. bind()
 * finds that child by id, throws when it is absent and casts the root to FrameLayout. The
 * constructor is private, so bind() is the only way to get an instance.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.details_list_item_double.l.DetailsListItemDoubleL;

/**
 * Wraps a single DetailsListItemDoubleL inside a FrameLayout root (layout d0).
 */
public final class ViewDelegateDetailsListItemDoubleLBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DetailsListItemDoubleL detailsListItemDoubleL;

    private ViewDelegateDetailsListItemDoubleLBinding(@NonNull FrameLayout rootView, @NonNull DetailsListItemDoubleL detailsListItemDoubleL) {
        this.rootView = rootView;
        this.detailsListItemDoubleL = detailsListItemDoubleL;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateDetailsListItemDoubleLBinding bind(@NonNull View rootView) {
        int id = R.id.detailsListItemDoubleL;
        // The lookup searches below the given root; a null result means the layout has no view
        // with this id.
        DetailsListItemDoubleL detailsListItemDoubleL = ViewBindings.findChildViewById(rootView, id);
        if (detailsListItemDoubleL == null) {
            // The int id is turned into its full resource name, of the form
            // package:id/detailsListItemDoubleL, for the error message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateDetailsListItemDoubleLBinding((FrameLayout) rootView, detailsListItemDoubleL);
    }
}
