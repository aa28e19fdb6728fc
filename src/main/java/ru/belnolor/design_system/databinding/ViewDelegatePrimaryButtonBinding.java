/*
 * Exposes the PrimaryButton under id primaryButton of an inflated FrameLayout tree as a typed
 * field. The private constructor leaves bind as the single entry point, and getRoot returns the
 * root bind received.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.primary_button.PrimaryButton;

/**
 * Wraps a single PrimaryButton inside a FrameLayout root (layout w0).
 */
public final class ViewDelegatePrimaryButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PrimaryButton primaryButton;

    private ViewDelegatePrimaryButtonBinding(@NonNull FrameLayout rootView, @NonNull PrimaryButton primaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegatePrimaryButtonBinding bind(@NonNull View rootView) {
        int id = R.id.primaryButton;
        PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton == null) {
            // The message carries the id's full resource name from the root's resources. Throwing
            // here means bind never returns a binding without its button.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegatePrimaryButtonBinding((FrameLayout) rootView, primaryButton);
    }
}
