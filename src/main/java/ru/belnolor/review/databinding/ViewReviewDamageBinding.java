/*
 * Holds an image view, a ShineLoaderView and a text view found under a root kept as a plain View.
 * bind resolves all three by ID in that order and throws on the first missing one; the root is
 * stored without a cast, so its type is not constrained.
 */
package ru.belnolor.review.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.review.R;

public final class ViewReviewDamageBinding implements ViewBinding {
    private final View rootView;

    public final AppCompatImageView imageView;

    public final ShineLoaderView shineLoaderView;

    /**
     * Declared as a plain TextView, unlike the AppCompat image view, so any TextView subclass with
     * this ID is accepted.
     */
    public final TextView textView;

    private ViewReviewDamageBinding(View rootView, AppCompatImageView imageView,
            ShineLoaderView shineLoaderView, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.shineLoaderView = shineLoaderView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Three lookups in order: image, loader, text. A failure leaves id at that step's ID, which
     * the code after the block turns into a resource name for the exception.
     */
    public static ViewReviewDamageBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.damageImage;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.damageShineLoader;
            ShineLoaderView shineLoaderView = ViewBindings.findChildViewById(rootView, id);
            if (shineLoaderView == null) {
                break missingId;
            }

            id = R.id.damageText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ViewReviewDamageBinding(rootView, imageView, shineLoaderView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
