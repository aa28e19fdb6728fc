/*
 * Holds the GhostButton found under id ghostButton in an inflated FrameLayout tree. Callers go
 * through bind, as the constructor is private, and getRoot returns the same root view bind
 * received.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.ghost_button.GhostButton;

/**
 * Wraps a single GhostButton inside a FrameLayout root (layout view_delegate_ghost_button).
 */
public final class ViewDelegateGhostButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GhostButton ghostButton;

    private ViewDelegateGhostButtonBinding(@NonNull FrameLayout rootView, @NonNull GhostButton ghostButton) {
        this.rootView = rootView;
        this.ghostButton = ghostButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateGhostButtonBinding bind(@NonNull View rootView) {
        int id = R.id.ghostButton;
        GhostButton ghostButton = ViewBindings.findChildViewById(rootView, id);
        // A missing button is reported with the id's full resource name rather than its number.
        // bind either returns a binding with both fields set or throws, never a partial one.
        if (ghostButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateGhostButtonBinding((FrameLayout) rootView, ghostButton);
    }
}
