/*
 * Gives typed access to the ListItemSmall under id listItemSmall in an inflated FrameLayout tree.
 * bind is the only way to create one, and getRoot gives back its root.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.list_item_small.ListItemSmall;

/**
 * Wraps a single ListItemSmall inside a FrameLayout root (layout r0).
 */
public final class ViewDelegateListItemSmallBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListItemSmall listItemSmall;

    private ViewDelegateListItemSmallBinding(@NonNull FrameLayout rootView, @NonNull ListItemSmall listItemSmall) {
        this.rootView = rootView;
        this.listItemSmall = listItemSmall;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateListItemSmallBinding bind(@NonNull View rootView) {
        int id = R.id.listItemSmall;
        ListItemSmall listItemSmall = ViewBindings.findChildViewById(rootView, id);
        if (listItemSmall == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast after the child check. A missing child throws NullPointerException
        // first, and only a root that has the child but is no FrameLayout throws
        // ClassCastException here.
        return new ViewDelegateListItemSmallBinding((FrameLayout) rootView, listItemSmall);
    }
}
