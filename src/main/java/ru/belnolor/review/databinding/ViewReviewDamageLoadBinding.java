/*
 * Binds a ConstraintLayout root with one ShineLoaderView and four image views to typed fields.
 * bind runs five lookups by ID, loader first and then the images in order, and returns an instance
 * only when all five were found; otherwise it throws a NullPointerException naming the first
 * missing ID. No field changes after construction.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.review.R;

public final class ViewReviewDamageLoadBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ShineLoaderView shineLoaderView;

    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public final AppCompatImageView thirdImage;

    public final AppCompatImageView fourthImage;

    private ViewReviewDamageLoadBinding(ConstraintLayout rootView,
            ShineLoaderView shineLoaderView, AppCompatImageView firstImage, AppCompatImageView secondImage,
            AppCompatImageView thirdImage, AppCompatImageView fourthImage) {
        this.rootView = rootView;
        this.shineLoaderView = shineLoaderView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each step overwrites id before searching, so at any break id equals the ID that just failed.
     * Example: if damageLoadThirdImage is absent, the loader and the first two images are found,
     * id becomes damageLoadThirdImage, that lookup returns null, and the fourth image is never
     * searched.
     */
    public static ViewReviewDamageLoadBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.damageLoadShineLoader;
            ShineLoaderView shineLoaderView = ViewBindings.findChildViewById(rootView, id);
            if (shineLoaderView == null) {
                break missingId;
            }

            id = R.id.damageLoadFirstImage;
            AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.damageLoadSecondImage;
            AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.damageLoadThirdImage;
            AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.damageLoadFourthImage;
            AppCompatImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            // The root is cast only here, after all children were found, so a wrong root type
            // surfaces as ClassCastException rather than as a missing-view error.
            return new ViewReviewDamageLoadBinding((ConstraintLayout) rootView, shineLoaderView,
                    firstImage, secondImage, thirdImage, fourthImage);
        }
        // getResourceName gives the package:type/entry form of the failing ID, which is appended
        // to the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
