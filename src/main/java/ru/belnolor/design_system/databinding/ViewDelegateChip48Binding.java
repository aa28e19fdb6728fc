/*
 * Pairs a ConstraintLayout root with one Chip48 located by ID in bind, exposing both through final
 * fields and a getRoot narrowed to ConstraintLayout.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_48.Chip48;

public final class ViewDelegateChip48Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Chip48 chip48;

    private ViewDelegateChip48Binding(@NonNull ConstraintLayout rootView, @NonNull Chip48 chip48) {
        this.rootView = rootView;
        this.chip48 = chip48;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateChip48Binding bind(@NonNull View rootView) {
        // When no view under rootView carries R.id.I, the resource name is looked up for the
        // message and a NullPointerException is thrown. The root is cast only once the chip
        // exists.
        int id = R.id.I;
        Chip48 chip48 = ViewBindings.findChildViewById(rootView, id);
        if (chip48 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateChip48Binding((ConstraintLayout) rootView, chip48);
    }
}
