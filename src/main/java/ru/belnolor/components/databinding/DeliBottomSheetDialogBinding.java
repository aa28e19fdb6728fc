/*
 * Implements ViewBinding with one FrameLayout root field, returned by getRoot, and no child views.
 */
package ru.belnolor.components.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DeliBottomSheetDialogBinding implements ViewBinding {
    private FrameLayout rootLayout;

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
