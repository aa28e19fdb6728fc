package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes only getRoot. Nothing shown here assigns rootView.
 */
public final class ComponentToastNotificationBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
