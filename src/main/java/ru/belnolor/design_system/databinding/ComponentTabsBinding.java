/*
 * Holds a root view and returns it through getRoot, the single method ViewBinding requires.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ComponentTabsBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
