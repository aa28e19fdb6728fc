/*
 * Binds the PhotoPreviewGroup under id photoPreviewGroup in an inflated FrameLayout tree to a
 * typed field. Only bind reaches the private constructor, and it checks the child before casting
 * the root, so a returned binding never holds a null field.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.photo_preview_group.PhotoPreviewGroup;

/**
 * Wraps a single PhotoPreviewGroup inside a FrameLayout root (layout view_delegate_photo_preview_group).
 */
public final class ViewDelegatePhotoPreviewGroupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoPreviewGroup photoPreviewGroup;

    private ViewDelegatePhotoPreviewGroupBinding(@NonNull FrameLayout rootView, @NonNull PhotoPreviewGroup photoPreviewGroup) {
        this.rootView = rootView;
        this.photoPreviewGroup = photoPreviewGroup;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegatePhotoPreviewGroupBinding bind(@NonNull View rootView) {
        int id = R.id.photoPreviewGroup;
        // The search covers the root's descendants but not the root itself. If the id belongs to a
        // view of another class, the assignment throws ClassCastException.
        PhotoPreviewGroup photoPreviewGroup = ViewBindings.findChildViewById(rootView, id);
        if (photoPreviewGroup == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegatePhotoPreviewGroupBinding((FrameLayout) rootView, photoPreviewGroup);
    }
}
