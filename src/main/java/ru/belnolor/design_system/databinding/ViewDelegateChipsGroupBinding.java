/*
 * Wraps a ConstraintLayout root around one ChipsGroup. bind finds the group by ID, casts the root,
 * and returns a holder whose final fields expose both.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chips_group.ChipsGroup;

public final class ViewDelegateChipsGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ChipsGroup chipsGroup;

    private ViewDelegateChipsGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull ChipsGroup chipsGroup) {
        this.rootView = rootView;
        this.chipsGroup = chipsGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateChipsGroupBinding bind(@NonNull View rootView) {
        // An absent group stops binding with a NullPointerException carrying R.id.O's resource
        // name. The root's cast to ConstraintLayout follows only a successful lookup, so a wrong
        // root type shows up as ClassCastException.
        int id = R.id.O;
        ChipsGroup chipsGroup = ViewBindings.findChildViewById(rootView, id);
        if (chipsGroup == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateChipsGroupBinding((ConstraintLayout) rootView, chipsGroup);
    }
}
