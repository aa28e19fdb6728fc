/*
 * Gives typed access to the PhotoPreview under id photoPreview in an inflated FrameLayout tree.
 * The constructor is private, so every instance comes from bind, and getRoot hands back the root
 * bind was given.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.photo_preview.PhotoPreview;

/**
 * Wraps a single PhotoPreview inside a FrameLayout root (layout view_delegate_photo_preview).
 */
public final class ViewDelegatePhotoPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoPreview photoPreview;

    private ViewDelegatePhotoPreviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoPreview photoPreview) {
        this.rootView = rootView;
        this.photoPreview = photoPreview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegatePhotoPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.photoPreview;
        PhotoPreview photoPreview = ViewBindings.findChildViewById(rootView, id);
        if (photoPreview == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast follows the lookup. A tree without the preview throws NullPointerException
        // above, and a root holding it that is not a FrameLayout throws ClassCastException here.
        return new ViewDelegatePhotoPreviewBinding((FrameLayout) rootView, photoPreview);
    }
}
