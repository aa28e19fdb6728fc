/*
 * Exposes two action buttons found by ID under a root kept as a plain View, so unlike the
 * ConstraintLayout bindings this one places no type requirement on the root.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.review.R;

public final class ViewReviewActionsBinding implements ViewBinding {
    private final View rootView;

    public final ActionButton firstButton;

    public final ActionButton secondButton;

    private ViewReviewActionsBinding(View rootView, ActionButton firstButton,
            ActionButton secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Looks up the first button, then the second; if the first is absent the second is never
     * searched and the error names only the first. On success the root is stored without any cast.
     */
    public static ViewReviewActionsBinding bind(View rootView) {
        // Leaving the block means a required child view was not found.
        int id;
        missingId: {
            id = R.id.actionsFirstButton;
            ActionButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.actionsSecondButton;
            ActionButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            return new ViewReviewActionsBinding(rootView, button, button2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
