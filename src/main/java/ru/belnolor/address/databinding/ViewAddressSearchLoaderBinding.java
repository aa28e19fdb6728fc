/*
 * Implements ViewBinding by returning whatever ConstraintLayout its rootView field holds as the
 * binding's root.
 */
package ru.belnolor.address.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewAddressSearchLoaderBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
