/*
 * Binds the LabelGroup under id labelGroup in an inflated FrameLayout tree to a typed field. The
 * constructor is private, so each instance comes from bind, which fails fast rather than leaving
 * the field null.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.label_group.LabelGroup;

/**
 * Wraps a single LabelGroup inside a FrameLayout root (layout n0).
 */
public final class ViewDelegateLabelGroupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LabelGroup labelGroup;

    private ViewDelegateLabelGroupBinding(@NonNull FrameLayout rootView, @NonNull LabelGroup labelGroup) {
        this.rootView = rootView;
        this.labelGroup = labelGroup;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateLabelGroupBinding bind(@NonNull View rootView) {
        int id = R.id.labelGroup;
        // If a view of another class holds the id labelGroup, the assignment itself throws
        // ClassCastException before the null check is reached. A root without the id gives null
        // instead.
        LabelGroup labelGroup = ViewBindings.findChildViewById(rootView, id);
        if (labelGroup == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateLabelGroupBinding((FrameLayout) rootView, labelGroup);
    }
}
