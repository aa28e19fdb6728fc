/*
 * Wraps a ConstraintLayout root around one FinesCard. bind locates the card by ID and then casts
 * the root, and the resulting holder exposes the card and the typed root.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.fines_card.FinesCard;

public final class ViewDelegateCardFinesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FinesCard finesCard;

    private ViewDelegateCardFinesBinding(@NonNull ConstraintLayout rootView,
            @NonNull FinesCard finesCard) {
        this.rootView = rootView;
        this.finesCard = finesCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateCardFinesBinding bind(@NonNull View rootView) {
        // Failures come in this order: an absent card throws a NullPointerException with its
        // resource name, and a present card under a root that is not a ConstraintLayout throws
        // ClassCastException at the constructor call.
        int id = R.id.E;
        FinesCard finesCard = ViewBindings.findChildViewById(rootView, id);
        if (finesCard == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateCardFinesBinding((ConstraintLayout) rootView, finesCard);
    }
}
