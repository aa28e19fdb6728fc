/*
 * Binds a ConstraintLayout-rooted view tree to typed fields for an action button, two frames, a
 * recycler and a toolbar, plus the root again as rootLayout. bind does every lookup once and
 * either returns a fully populated instance or throws, naming the first ID it could not find.
 */
package ru.belnolor.review.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.review.R;

public final class FragmentReviewDamagesBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ActionButton actionButton;

    public final FrameLayout firstFrame;

    public final FrameLayout secondFrame;

    public final SheetRecyclerView recyclerView;

    /**
     * Same instance as rootView, not the result of a child lookup.
     */
    public final ConstraintLayout rootLayout;

    public final ToolbarView toolbar;

    private FragmentReviewDamagesBinding(ConstraintLayout rootView,
            ActionButton actionButton, FrameLayout firstFrame, FrameLayout secondFrame,
            SheetRecyclerView recyclerView, ConstraintLayout rootLayout,
            ToolbarView toolbar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order is button, first frame, second frame, recycler, then toolbar, and an earlier
     * missing view hides any later ones in the error. For example, if both damagesSecondFrame and
     * damagesToolbar are absent, only damagesSecondFrame is reported.
     */
    public static FragmentReviewDamagesBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.damagesActionButton;
            ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.damagesFirstFrame;
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }

            id = R.id.damagesSecondFrame;
            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            id = R.id.damagesRecycler;
            SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast runs before the toolbar check, so a root that is not a ConstraintLayout
            // fails here with ClassCastException even when the toolbar is also missing.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.damagesToolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentReviewDamagesBinding((ConstraintLayout) rootView, actionButton,
                    firstFrame, secondFrame, recyclerView, rootLayout, toolbar);
        }
        // id is the value set just before the lookup that returned null, so the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
