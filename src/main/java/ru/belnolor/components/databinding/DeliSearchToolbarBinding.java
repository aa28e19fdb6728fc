/*
 * Implements ViewBinding with one ConstraintLayout root field, returned by getRoot; no child views
 * or bind method are declared.
 */
package ru.belnolor.components.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DeliSearchToolbarBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
