/*
 * Binds a results placeholder layout: a ConstraintLayout root holding one AppCompatImageView and
 * one ShineLoaderView. bind resolves R.id.y and then R.id.B, the same ids the promo stub binding
 * uses for its first image and its loader, and builds the binding only when both are found.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewChallengeShakerResultsStubBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppCompatImageView image;

    public final ShineLoaderView loaderView;

    private ViewChallengeShakerResultsStubBinding(ConstraintLayout rootLayout, AppCompatImageView image,
            ShineLoaderView loaderView) {
        this.rootLayout = rootLayout;
        this.image = image;
        this.loaderView = loaderView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ViewChallengeShakerResultsStubBinding bind(View rootView) {
        int id;
        // On a failed lookup the block breaks with id still set to the id just searched, so the
        // exception names the absent view; if the image is absent, the loader is never searched.
        missingId: {
            id = R.id.y;
            AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.B;
                ShineLoaderView loaderView = (ShineLoaderView) ViewBindings.findChildViewById(rootView, id);
                if (loaderView != null) {
                    return new ViewChallengeShakerResultsStubBinding((ConstraintLayout) rootView, image, loaderView);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
