/*
 * Pairs a ConstraintLayout root with the Chip40 that bind finds beneath it by ID. The holder's
 * fields are final, so one binding always refers to the same views.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_40.Chip40;

public final class ViewDelegateChip40Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Chip40 chip40;

    private ViewDelegateChip40Binding(@NonNull ConstraintLayout rootView, @NonNull Chip40 chip40) {
        this.rootView = rootView;
        this.chip40 = chip40;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateChip40Binding bind(@NonNull View rootView) {
        // The lookup comes before the cast, so the error for an absent chip names R.id.H's
        // resource regardless of the root's class.
        int id = R.id.H;
        Chip40 chip40 = ViewBindings.findChildViewById(rootView, id);
        if (chip40 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateChip40Binding((ConstraintLayout) rootView, chip40);
    }
}
