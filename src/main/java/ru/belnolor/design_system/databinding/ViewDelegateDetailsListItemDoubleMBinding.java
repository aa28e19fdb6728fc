/*
 * Gives typed access to a layout whose FrameLayout root holds one required DetailsListItemDoubleM.
 * bind() looks the child up by id and hands both views to the private constructor, so every
 * instance carries a non-null child.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.details_list_item_double.m.DetailsListItemDoubleM;

/**
 * Wraps a single DetailsListItemDoubleM inside a FrameLayout root (layout e0).
 */
public final class ViewDelegateDetailsListItemDoubleMBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DetailsListItemDoubleM detailsListItemDoubleM;

    private ViewDelegateDetailsListItemDoubleMBinding(@NonNull FrameLayout rootView, @NonNull DetailsListItemDoubleM detailsListItemDoubleM) {
        this.rootView = rootView;
        this.detailsListItemDoubleM = detailsListItemDoubleM;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateDetailsListItemDoubleMBinding bind(@NonNull View rootView) {
        int id = R.id.detailsListItemDoubleM;
        DetailsListItemDoubleM detailsListItemDoubleM = ViewBindings.findChildViewById(rootView, id);
        // A missing child fails fast with a NullPointerException that names the id, instead of
        // producing a binding with a null field.
        if (detailsListItemDoubleM == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast unchecked, so binding a root that is not a FrameLayout throws
        // ClassCastException.
        return new ViewDelegateDetailsListItemDoubleMBinding((FrameLayout) rootView, detailsListItemDoubleM);
    }
}
