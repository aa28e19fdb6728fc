/*
 * Gives typed access to an already inflated view tree: a FrameLayout root with an
 * ExpandableListItemView child under id n1. The constructor is private, so bind is the only way
 * in, and getRoot returns the very root that was passed to bind.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListItemView;

/**
 * Wraps a single ExpandableListItemView inside a FrameLayout root (layout i0).
 */
public final class ViewDelegateExpandableListItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ExpandableListItemView expandableListItemView;

    private ViewDelegateExpandableListItemBinding(@NonNull FrameLayout rootView, @NonNull ExpandableListItemView expandableListItemView) {
        this.rootView = rootView;
        this.expandableListItemView = expandableListItemView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateExpandableListItemBinding bind(@NonNull View rootView) {
        int id = R.id.n1;
        ExpandableListItemView expandableListItemView = ViewBindings.findChildViewById(rootView, id);
        if (expandableListItemView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The child is found before the cast. A root without the child fails with the
        // NullPointerException above, while a root that has it but is no FrameLayout fails here
        // with a ClassCastException.
        return new ViewDelegateExpandableListItemBinding((FrameLayout) rootView, expandableListItemView);
    }
}
