/*
 * Wraps an already inflated view tree rooted at a ConstraintLayout and exposes five of its
 * descendants, found by resource ID, as typed final fields alongside the root. Callers get an
 * instance only through bind, which resolves every child once, so the fields are afterwards plain
 * references with no further lookups. If any lookup fails, bind throws instead of returning a
 * partly filled object.
 */
package ru.belnolor.review.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.review.R;
import ru.belnolor.review.ui.review.view.ReviewActionsView;

public final class FragmentReviewBinding implements ViewBinding {
    /**
     * Returned by getRoot; holds the same instance as rootLayout.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout frameLayout;

    public final AppCompatImageView imageView;

    public final ReviewActionsView reviewActionsView;

    public final SheetRecyclerView recyclerView;

    public final ShineLoaderView shineLoaderView;

    /**
     * Same object as rootView, taken from the root passed to bind rather than found as a child.
     */
    public final ConstraintLayout rootLayout;

    private FragmentReviewBinding(ConstraintLayout rootView, FrameLayout frameLayout,
            AppCompatImageView imageView, ReviewActionsView reviewActionsView,
            SheetRecyclerView recyclerView, ShineLoaderView shineLoaderView,
            ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.reviewActionsView = reviewActionsView;
        this.recyclerView = recyclerView;
        this.shineLoaderView = shineLoaderView;
        this.rootLayout = rootLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up children in a fixed order (frame, image, actions, recycler, loader) and stops at
     * the first miss, so only the earliest missing ID is reported even when several are absent.
     * The id variable is overwritten before each lookup, which lets the code after the block name
     * the failing view.
     */
    public static FragmentReviewBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.reviewFrame;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.reviewImage;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.reviewActions;
            ReviewActionsView reviewActionsView = ViewBindings.findChildViewById(rootView, id);
            if (reviewActionsView == null) {
                break missingId;
            }

            id = R.id.reviewRecycler;
            SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.reviewShineLoader;
            ShineLoaderView shineLoaderView = ViewBindings.findChildViewById(rootView, id);
            if (shineLoaderView == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as this field, and the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new FragmentReviewBinding((ConstraintLayout) rootView, frameLayout, imageView,
                    reviewActionsView, recyclerView, shineLoaderView, rootLayout
            );
        }
        // Reached only through a break; id still holds the ID whose lookup returned null, and
        // getResourceName turns it into a package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
