/*
 * Holds a ConstraintLayout root and the Chip32 that bind finds under it. Callers read chip32 and
 * get the root already typed as ConstraintLayout.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_32.Chip32;

public final class ViewDelegateChip32Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Chip32 chip32;

    private ViewDelegateChip32Binding(@NonNull ConstraintLayout rootView, @NonNull Chip32 chip32) {
        this.rootView = rootView;
        this.chip32 = chip32;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateChip32Binding bind(@NonNull View rootView) {
        // A null lookup throws at once with the resource name for R.id.G. Otherwise the root is
        // cast to ConstraintLayout, which fails with ClassCastException for any other root type.
        int id = R.id.G;
        Chip32 chip32 = ViewBindings.findChildViewById(rootView, id);
        if (chip32 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateChip32Binding((ConstraintLayout) rootView, chip32);
    }
}
