/*
 * Binds an offer badge delegate layout: bind finds the single OfferBadge child by id under a
 * ConstraintLayout root and keeps both, or throws naming the missing id.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.badge_offer.OfferBadge;

public final class ViewDelegateOfferBadgeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * View ID: R.id.a1
     */
    @NonNull
    public final OfferBadge badge;

    private ViewDelegateOfferBadgeBinding(@NonNull ConstraintLayout root, @NonNull OfferBadge badge) {
        this.root = root;
        this.badge = badge;
    }

    @NonNull
    public static ViewDelegateOfferBadgeBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            // The id stays set when the lookup fails, so after the break the error message names
            // this resource.
            id = R.id.a1;
            OfferBadge badge = ViewBindings.findChildViewById(view, id);
            if (badge != null) {
                // The root is cast only after the badge is found, so a root of another type fails
                // here with a ClassCastException rather than earlier.
                return new ViewDelegateOfferBadgeBinding((ConstraintLayout) view, badge);
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
