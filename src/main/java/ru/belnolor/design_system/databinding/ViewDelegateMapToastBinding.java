/*
 * Binds the MapToastView under id mapToastView in an inflated FrameLayout tree to a typed field.
 * bind is the only way to get an instance, and getRoot returns the root it received.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.map_toast.MapToastView;

/**
 * Wraps a single MapToastView inside a FrameLayout root (layout t0).
 */
public final class ViewDelegateMapToastBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MapToastView mapToastView;

    private ViewDelegateMapToastBinding(@NonNull FrameLayout rootView, @NonNull MapToastView mapToastView) {
        this.rootView = rootView;
        this.mapToastView = mapToastView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateMapToastBinding bind(@NonNull View rootView) {
        int id = R.id.mapToastView;
        // A root that is no ViewGroup has no children to search, so the result is null and bind
        // throws below with the id's resource name.
        MapToastView mapToastView = ViewBindings.findChildViewById(rootView, id);
        if (mapToastView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateMapToastBinding((FrameLayout) rootView, mapToastView);
    }
}
