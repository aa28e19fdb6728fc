/*
 * Wraps a FrameLayout root around one Button48, which bind locates by ID. The holder exposes the
 * button and returns the root already typed as FrameLayout.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.button_48.Button48;

public final class ViewDelegateButton48Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button48 button48;

    private ViewDelegateButton48Binding(@NonNull FrameLayout rootView,
            @NonNull Button48 button48) {
        this.rootView = rootView;
        this.button48 = button48;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateButton48Binding bind(@NonNull View rootView) {
        // An absent button produces a NullPointerException naming R.id.A's resource. Only after
        // that check is rootView cast to FrameLayout, so passing any other root type fails at the
        // cast.
        int id = R.id.A;
        Button48 button48 = ViewBindings.findChildViewById(rootView, id);
        if (button48 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateButton48Binding((FrameLayout) rootView, button48);
    }
}
