/*
 * Exposes the Label under id label of an inflated FrameLayout tree as a typed field. bind, the
 * only way to build one, checks that it is there, and getRoot returns the given root.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.label.Label;

/**
 * Wraps a single Label inside a FrameLayout root (layout m0).
 */
public final class ViewDelegateLabelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Label label;

    private ViewDelegateLabelBinding(@NonNull FrameLayout rootView, @NonNull Label label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateLabelBinding bind(@NonNull View rootView) {
        int id = R.id.label;
        // Only the root's descendants are searched. A root that is not a ViewGroup yields null
        // here and so leads to the NullPointerException below.
        Label label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateLabelBinding((FrameLayout) rootView, label);
    }
}
