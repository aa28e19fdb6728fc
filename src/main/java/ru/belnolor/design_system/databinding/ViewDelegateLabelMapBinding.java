/*
 * Gives typed access to the LabelMap under id labelMap below a FrameLayout root. bind is the only
 * path to the constructor, and getRoot hands back the root it received.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.label_map.LabelMap;

/**
 * Wraps a single LabelMap inside a FrameLayout root (layout view_delegate_label_map).
 */
public final class ViewDelegateLabelMapBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LabelMap labelMap;

    private ViewDelegateLabelMapBinding(@NonNull FrameLayout rootView, @NonNull LabelMap labelMap) {
        this.rootView = rootView;
        this.labelMap = labelMap;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateLabelMapBinding bind(@NonNull View rootView) {
        int id = R.id.labelMap;
        LabelMap labelMap = ViewBindings.findChildViewById(rootView, id);
        if (labelMap == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after the child is found. A missing LabelMap throws
        // NullPointerException, and a root of another class that has one throws ClassCastException
        // here, so the returned binding never holds a null field.
        return new ViewDelegateLabelMapBinding((FrameLayout) rootView, labelMap);
    }
}
