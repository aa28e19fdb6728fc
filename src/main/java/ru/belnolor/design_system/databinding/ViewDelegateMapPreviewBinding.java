/*
 * Exposes the MapPreview under id mapPreview below a FrameLayout root as a typed field. bind, the
 * only path to the private constructor, fails rather than return a binding with a null field.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.map_preview.MapPreview;

/**
 * Wraps a single MapPreview inside a FrameLayout root (layout s0).
 */
public final class ViewDelegateMapPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MapPreview mapPreview;

    private ViewDelegateMapPreviewBinding(@NonNull FrameLayout rootView, @NonNull MapPreview mapPreview) {
        this.rootView = rootView;
        this.mapPreview = mapPreview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateMapPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.mapPreview;
        // Views below the root are searched, not the root itself. A view of another class with
        // this id fails the assignment with ClassCastException.
        MapPreview mapPreview = ViewBindings.findChildViewById(rootView, id);
        if (mapPreview == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateMapPreviewBinding((FrameLayout) rootView, mapPreview);
    }
}
