/*
 * Binds the ListItemMedium under id listItemMedium of an inflated FrameLayout tree to a typed
 * field. The private constructor makes bind the only source of instances, and getRoot returns the
 * same root bind was passed.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.list_item_medium.ListItemMedium;

/**
 * Wraps a single ListItemMedium inside a FrameLayout root (layout q0).
 */
public final class ViewDelegateListItemMediumBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListItemMedium listItemMedium;

    private ViewDelegateListItemMediumBinding(@NonNull FrameLayout rootView, @NonNull ListItemMedium listItemMedium) {
        this.rootView = rootView;
        this.listItemMedium = listItemMedium;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateListItemMediumBinding bind(@NonNull View rootView) {
        int id = R.id.listItemMedium;
        ListItemMedium listItemMedium = ViewBindings.findChildViewById(rootView, id);
        if (listItemMedium == null) {
            // getResourceName turns the numeric id into its full resource name for the message.
            // The binding is never built, so no caller sees a null listItemMedium.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateListItemMediumBinding((FrameLayout) rootView, listItemMedium);
    }
}
