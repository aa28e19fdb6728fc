/*
 * Binds an inflated tree whose FrameLayout root holds an ExpandableListListView, id
 * expandableListListView, to a typed field. Only bind makes instances, through the private
 * constructor, and getRoot gives back the root it was handed.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListListView;

/**
 * Wraps a single ExpandableListListView inside a FrameLayout root (layout j0).
 */
public final class ViewDelegateExpandableListListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ExpandableListListView expandableListListView;

    private ViewDelegateExpandableListListBinding(@NonNull FrameLayout rootView, @NonNull ExpandableListListView expandableListListView) {
        this.rootView = rootView;
        this.expandableListListView = expandableListListView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateExpandableListListBinding bind(@NonNull View rootView) {
        int id = R.id.expandableListListView;
        // findChildViewById looks only among the root's children and their subtrees, never at the
        // root itself, and returns null when the root is no ViewGroup. A view of another class
        // under this id makes the assignment throw ClassCastException.
        ExpandableListListView expandableListListView = ViewBindings.findChildViewById(rootView, id);
        if (expandableListListView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateExpandableListListBinding((FrameLayout) rootView, expandableListListView);
    }
}
