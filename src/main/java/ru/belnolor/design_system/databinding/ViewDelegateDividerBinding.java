/*
 * Binds a FrameLayout root to its required Divider child, found by the divider id. bind() is the
 * only way to create this binding, and it either returns one with both views set or throws.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.divider.Divider;

/**
 * Wraps a single Divider inside a FrameLayout root (layout view_delegate_divider).
 */
public final class ViewDelegateDividerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Divider divider;

    private ViewDelegateDividerBinding(@NonNull FrameLayout rootView, @NonNull Divider divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateDividerBinding bind(@NonNull View rootView) {
        int id = R.id.divider;
        Divider divider = ViewBindings.findChildViewById(rootView, id);
        // Without the child, the call throws a NullPointerException naming the id's resource name,
        // so no half-filled binding is returned.
        if (divider == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is assumed to be a FrameLayout.
        return new ViewDelegateDividerBinding((FrameLayout) rootView, divider);
    }
}
