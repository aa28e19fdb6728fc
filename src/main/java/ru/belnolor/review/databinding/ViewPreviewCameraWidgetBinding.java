/*
 * Binds a ConstraintLayout root holding a blurred image, an image, a text view, a camera widget
 * and an overlay to typed fields. bind looks up each child once by ID, in field order, and either
 * returns an instance with every field set or throws, naming the first missing ID. rootLayout
 * repeats the root and is not a separate child.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget;
import ru.belnolor.review.R;
import ru.belnolor.review.ui.camera.BlurredImageView;

public final class ViewPreviewCameraWidgetBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final BlurredImageView blurredImageView;

    public final AppCompatImageView imageView;

    public final AppCompatTextView textView;

    public final DeliCameraXWidget cameraWidget;

    public final ConstraintLayout rootLayout;

    /**
     * Typed only as View, so any view class carrying this ID is accepted.
     */
    public final View overlayView;

    private ViewPreviewCameraWidgetBinding(ConstraintLayout rootView,
            BlurredImageView blurredImageView, AppCompatImageView imageView, AppCompatTextView textView,
            DeliCameraXWidget cameraWidget, ConstraintLayout rootLayout,
            View overlayView) {
        this.rootView = rootView;
        this.blurredImageView = blurredImageView;
        this.imageView = imageView;
        this.textView = textView;
        this.cameraWidget = cameraWidget;
        this.rootLayout = rootLayout;
        this.overlayView = overlayView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order is blurred image, image, text, camera widget, overlay; the earliest missing one
     * decides the exception message, and later ones are not tried.
     */
    public static ViewPreviewCameraWidgetBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.cameraBlurredImage;
            BlurredImageView blurredImageView = ViewBindings.findChildViewById(rootView, id);
            if (blurredImageView == null) {
                break missingId;
            }

            id = R.id.cameraImage;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.cameraText;
            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.cameraWidget;
            DeliCameraXWidget cameraWidget = ViewBindings.findChildViewById(rootView, id);
            if (cameraWidget == null) {
                break missingId;
            }

            // Cast before the overlay lookup, so a root that is not a ConstraintLayout fails here
            // with ClassCastException before a missing overlay could be reported.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.cameraOverlay;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            return new ViewPreviewCameraWidgetBinding(
                    (ConstraintLayout) rootView, blurredImageView, imageView, textView, cameraWidget,
                    rootLayout, overlayView
            );
        }
        // id names the lookup that returned null; the message is the fixed prefix followed by the
        // package:type/entry name from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
