/*
 * Binds a promo layout whose root is a ConstraintLayout containing two TextViews and two
 * AppCompatImageViews, and exposes the children as public final fields. The static bind method
 * takes an already inflated root and looks up the four children by id in a fixed order. It passes
 * them with the root to the private constructor, and getRoot hands that root back. A missing child
 * makes bind throw rather than return a partial binding.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;

public final class ViewChallengeShakerPromoBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final TextView firstText;

    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public final TextView secondText;

    private ViewChallengeShakerPromoBinding(ConstraintLayout rootLayout, TextView firstTextView, AppCompatImageView firstImageView,
            AppCompatImageView secondImageView, TextView secondTextView) {
        this.rootLayout = rootLayout;
        this.firstText = firstTextView;
        this.firstImage = firstImageView;
        this.secondImage = secondImageView;
        this.secondText = secondTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ViewChallengeShakerPromoBinding bind(View rootView) {
        int id;
        // Each id is stored before its lookup, so a failed null check breaks out with id still
        // naming that view. For example, if R.id.s is found but R.id.t is not, the exception text
        // carries the resource name of R.id.t. The String below may share the label's name because
        // Java keeps labels in a separate namespace.
        missingId: {
            id = R.id.s;
            TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstTextView != null) {
                id = R.id.t;
                AppCompatImageView firstImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (firstImageView != null) {
                    id = R.id.u;
                    AppCompatImageView secondImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (secondImageView != null) {
                        id = R.id.v;
                        TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (secondTextView != null) {
                            return new ViewChallengeShakerPromoBinding((ConstraintLayout) rootView, firstTextView, firstImageView, secondImageView, secondTextView);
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
