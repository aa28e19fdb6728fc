/*
 * Binds a ConstraintLayout root to its two image children and one text child, each looked up by id
 * once in the static bind factory. bind checks the children in a fixed order and throws
 * NullPointerException naming the resource of the first id it cannot find. The private constructor
 * is reached only when all three are found. getRoot returns the same view passed to bind.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.review.R;

public final class ViewReviewKnownDamagesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout bind;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final AppCompatTextView titleText;

    private ViewReviewKnownDamagesBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatTextView appCompatTextView) {
        this.bind = constraintLayout;
        this.leftImage = appCompatImageView;
        this.rightImage = appCompatImageView2;
        this.titleText = appCompatTextView;
    }

    @NonNull
    public static ViewReviewKnownDamagesBinding bind(@NonNull View view) {
        // i is reassigned before each lookup so that when a lookup returns null, the throw below
        // names exactly that id and skips the later lookups.
        int i = R.id.z;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = R.id.A;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView2 != null) {
                i = R.id.B;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView != null) {
                    // The cast requires the passed view itself to be a ConstraintLayout; any other
                    // root type fails here with ClassCastException rather than with the
                    // missing-view message.
                    return new ViewReviewKnownDamagesBinding((ConstraintLayout) view, appCompatImageView, appCompatImageView2, appCompatTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.bind;
    }
}
