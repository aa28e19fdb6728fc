/*
 * Pairs a blurred image view with a camera preview widget inside a ConstraintLayout root. bind
 * finds both by ID, in that order, and throws with the missing ID's name rather than returning an
 * instance with a null field.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.review.R;
import ru.belnolor.review.ui.camera.BlurredImageView;
import ru.belnolor.review.ui.camera.DeliPreviewCameraWidget;

public final class ViewReviewAddPhotoDamageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final BlurredImageView blurredImageView;

    public final DeliPreviewCameraWidget cameraWidget;

    private ViewReviewAddPhotoDamageBinding(ConstraintLayout rootView,
            BlurredImageView blurredImageView, DeliPreviewCameraWidget cameraWidget) {
        this.rootView = rootView;
        this.blurredImageView = blurredImageView;
        this.cameraWidget = cameraWidget;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If addPhotoBlurredImage is missing, control leaves the block with id still set to it, so the
     * camera widget lookup is skipped. The root is cast only after both lookups succeed.
     */
    public static ViewReviewAddPhotoDamageBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.addPhotoBlurredImage;
            BlurredImageView blurredImageView = ViewBindings.findChildViewById(rootView, id);
            if (blurredImageView == null) {
                break missingId;
            }

            id = R.id.addPhotoCameraWidget;
            DeliPreviewCameraWidget cameraWidget = ViewBindings.findChildViewById(rootView, id);
            if (cameraWidget == null) {
                break missingId;
            }

            return new ViewReviewAddPhotoDamageBinding((ConstraintLayout) rootView, blurredImageView,
                    cameraWidget);
        }
        // Turns the failing ID into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
