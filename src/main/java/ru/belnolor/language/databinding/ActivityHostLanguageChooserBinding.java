/*
 * Binds a layout's root view to typed references for its fragment container and progress view,
 * failing fast when either child is absent. The static bind method looks up each child by id in
 * turn, then wraps the root, cast to ConstraintLayout, together with both children.
 */
package ru.belnolor.language.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.language.R;

public final class ActivityHostLanguageChooserBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final FragmentContainerView fragmentContainer;

    @NonNull public final DeliProgressView progressView;

    /**
     * Private, so instances come only from bind once every child has been found.
     */
    private ActivityHostLanguageChooserBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull FragmentContainerView fragmentContainer,
                                               @NonNull DeliProgressView progressView) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHostLanguageChooserBinding bind(@NonNull View rootView) {
        // Tracks the id of the view being looked up so a missing one can be reported by name.
        int id;
        // Breaking out of this labeled block skips the return and leaves id holding the first
        // child that was not found.
        missingId: {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.progress_view;
            DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout; any other view type
            // throws ClassCastException here.
            return new ActivityHostLanguageChooserBinding((ConstraintLayout) rootView,
                    fragmentContainer, progressView);
        }
        // Turns the numeric id into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
