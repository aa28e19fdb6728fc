/*
 * Wraps a FrameLayout as the root of a view binding and hands it out through getRoot.
 */
package ru.belnolor.rent_feedback.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentRentFeedbackBinding implements ViewBinding {
    private FrameLayout rootFrame;

    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

}
