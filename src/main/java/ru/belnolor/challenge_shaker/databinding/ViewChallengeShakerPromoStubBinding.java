/*
 * Binds a placeholder promo layout whose ConstraintLayout root holds three AppCompatImageViews and
 * a ShineLoaderView. bind looks the four children up by id, in the order the fields are declared,
 * and builds the binding only when every lookup returns a view; getRoot returns the root passed
 * in. An absent child ends in a NullPointerException naming its resource.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewChallengeShakerPromoStubBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public final AppCompatImageView thirdImage;

    public final ShineLoaderView loaderView;

    private ViewChallengeShakerPromoStubBinding(ConstraintLayout rootLayout, AppCompatImageView firstImageView,
            AppCompatImageView secondImageView, AppCompatImageView thirdImageView, ShineLoaderView loaderView) {
        this.rootLayout = rootLayout;
        this.firstImage = firstImageView;
        this.secondImage = secondImageView;
        this.thirdImage = thirdImageView;
        this.loaderView = loaderView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ViewChallengeShakerPromoStubBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so when a check fails and control breaks out, the
        // error names the first child not found. With R.id.y and R.id.z present but R.id.A absent,
        // R.id.A is reported and R.id.B is never searched.
        missingId: {
            id = R.id.y;
            AppCompatImageView firstImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImageView != null) {
                id = R.id.z;
                AppCompatImageView secondImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (secondImageView != null) {
                    id = R.id.A;
                    AppCompatImageView thirdImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (thirdImageView != null) {
                        id = R.id.B;
                        ShineLoaderView loaderView = (ShineLoaderView) ViewBindings.findChildViewById(rootView, id);
                        if (loaderView != null) {
                            // The root must be a ConstraintLayout; otherwise this cast throws
                            // ClassCastException after all four children were found.
                            return new ViewChallengeShakerPromoStubBinding((ConstraintLayout) rootView, firstImageView, secondImageView, thirdImageView, loaderView);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
