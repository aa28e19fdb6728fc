/*
 * Holds typed references to a photo pager and a toolbar inside a ConstraintLayout root. bind
 * resolves both by ID in that order and throws on the first one missing, so a returned instance
 * never has a null field.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.gallery_ui.ui.view.GalleryPhotoPager;
import ru.belnolor.gallery_ui.ui.view.GalleryToolbar;
import ru.belnolor.review.R;

public final class FragmentReviewGalleryBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final GalleryPhotoPager photoPager;

    public final GalleryToolbar toolbar;

    private FragmentReviewGalleryBinding(ConstraintLayout rootView,
            GalleryPhotoPager photoPager, GalleryToolbar toolbar) {
        this.rootView = rootView;
        this.photoPager = photoPager;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only the pager and toolbar are looked up; the root is checked only by the cast in the
     * constructor call, which throws ClassCastException for any other root type.
     */
    public static FragmentReviewGalleryBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.galleryPager;
            GalleryPhotoPager photoPager = ViewBindings.findChildViewById(rootView, id);
            if (photoPager == null) {
                break missingId;
            }

            id = R.id.galleryToolbar;
            GalleryToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentReviewGalleryBinding((ConstraintLayout) rootView, photoPager, toolbar);
        }
        // Builds the error from whichever of the two IDs was last assigned to id, that is, the one
        // whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
