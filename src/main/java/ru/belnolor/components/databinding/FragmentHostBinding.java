package ru.belnolor.components.databinding;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with one FragmentContainerView root field, returned by getRoot; no bind
 * method is declared.
 */
public final class FragmentHostBinding implements ViewBinding {
    private FragmentContainerView rootContainer;

    @Override
    public FragmentContainerView getRoot() {
        return rootContainer;
    }
}
