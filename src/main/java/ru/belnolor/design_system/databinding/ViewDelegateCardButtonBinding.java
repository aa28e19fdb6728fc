/*
 * Wraps a ConstraintLayout root holding one CardButton. bind finds the button by ID, casts the
 * root, and returns a holder exposing both, with getRoot typed as ConstraintLayout.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.card_button.CardButton;

public final class ViewDelegateCardButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardButton cardButton;

    private ViewDelegateCardButtonBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardButton cardButton) {
        this.rootView = rootView;
        this.cardButton = cardButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateCardButtonBinding bind(@NonNull View rootView) {
        // Unlike the FrameLayout-rooted delegates, this root must be a ConstraintLayout. The cast
        // below runs only after the card button is found; a null lookup throws a
        // NullPointerException naming R.id.D's resource.
        int id = R.id.D;
        CardButton cardButton = ViewBindings.findChildViewById(rootView, id);
        if (cardButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateCardButtonBinding((ConstraintLayout) rootView, cardButton);
    }
}
