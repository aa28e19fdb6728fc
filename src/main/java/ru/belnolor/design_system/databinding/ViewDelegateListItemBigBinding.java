/*
 * Wraps lookup of the ListItemBig under id listItemBig in an inflated FrameLayout tree. Instances
 * come only from bind, which either returns with both views set or throws, and getRoot returns the
 * given root.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.list_item_big.ListItemBig;

/**
 * Wraps a single ListItemBig inside a FrameLayout root (layout p0).
 */
public final class ViewDelegateListItemBigBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListItemBig listItemBig;

    private ViewDelegateListItemBigBinding(@NonNull FrameLayout rootView, @NonNull ListItemBig listItemBig) {
        this.rootView = rootView;
        this.listItemBig = listItemBig;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateListItemBigBinding bind(@NonNull View rootView) {
        int id = R.id.listItemBig;
        // The lookup skips the root itself and covers only views below it. A root that is not a
        // ViewGroup finds nothing and ends in the NullPointerException below.
        ListItemBig listItemBig = ViewBindings.findChildViewById(rootView, id);
        if (listItemBig == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateListItemBigBinding((FrameLayout) rootView, listItemBig);
    }
}
