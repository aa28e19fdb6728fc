/*
 * Exposes a ConstraintLayout root through getRoot, narrowing ViewBinding's View return type so
 * callers need no cast.
 */
package ru.belnolor.design_system.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewComponentBadgeBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
