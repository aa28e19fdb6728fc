/*
 * Wraps a ConstraintLayout root holding one Chip24. bind finds the chip by ID and returns a holder
 * whose getRoot yields the root without a cast at the call site.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_24.Chip24;

public final class ViewDelegateChip24Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Chip24 chip24;

    private ViewDelegateChip24Binding(@NonNull ConstraintLayout rootView, @NonNull Chip24 chip24) {
        this.rootView = rootView;
        this.chip24 = chip24;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateChip24Binding bind(@NonNull View rootView) {
        // The chip must be present before the root is cast. When it is absent, the message carries
        // R.id.F's full resource name, taken from the root's own resources.
        int id = R.id.F;
        Chip24 chip24 = ViewBindings.findChildViewById(rootView, id);
        if (chip24 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateChip24Binding((ConstraintLayout) rootView, chip24);
    }
}
