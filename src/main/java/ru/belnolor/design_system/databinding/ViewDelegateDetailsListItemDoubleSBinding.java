/*
 * Wraps a view tree whose root is a FrameLayout and whose required child is a
 * DetailsListItemDoubleS. The static bind() must be given that root view. It finds the child by
 * id, builds an error message from the resource name when the child is missing, and otherwise
 * returns the binding.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.details_list_item_double.s.DetailsListItemDoubleS;

/**
 * Wraps a single DetailsListItemDoubleS inside a FrameLayout root (layout view_delegate_details_list_item_double_s).
 */
public final class ViewDelegateDetailsListItemDoubleSBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DetailsListItemDoubleS detailsListItemDoubleS;

    private ViewDelegateDetailsListItemDoubleSBinding(@NonNull FrameLayout rootView, @NonNull DetailsListItemDoubleS detailsListItemDoubleS) {
        this.rootView = rootView;
        this.detailsListItemDoubleS = detailsListItemDoubleS;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same view that was passed to bind.
        return rootView;
    }

    @NonNull
    public static ViewDelegateDetailsListItemDoubleSBinding bind(@NonNull View rootView) {
        int id = R.id.detailsListItemDoubleS;
        DetailsListItemDoubleS detailsListItemDoubleS = ViewBindings.findChildViewById(rootView, id);
        if (detailsListItemDoubleS == null) {
            String missingId = rootView.getResources().getResourceName(id);
            // The message ends with the id's full resource name, such as
            // package:id/detailsListItemDoubleS, so it is clear which view is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateDetailsListItemDoubleSBinding((FrameLayout) rootView, detailsListItemDoubleS);
    }
}
