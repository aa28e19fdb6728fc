/*
 * Binds the maas stub layout, a ConstraintLayout with five required image views, to typed fields.
 * bind searches the given root for the five images in order and returns a binding only when all
 * are present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * id not found.
 */
package ru.belnolor.maas.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.maas.R;

public final class ViewMaasStubBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView firstImageView;

    public final AppCompatImageView secondImageView;

    public final AppCompatImageView thirdImageView;

    public final AppCompatImageView fourthImageView;

    public final AppCompatImageView fifthImageView;

    /**
     * Same object as rootView; the constructor receives the root twice, once for rootView and once
     * for this field.
     */
    public final ConstraintLayout layout;

    private ViewMaasStubBinding(ConstraintLayout rootView, AppCompatImageView firstImageView,
            AppCompatImageView secondImageView, AppCompatImageView thirdImageView, AppCompatImageView fourthImageView,
            AppCompatImageView fifthImageView, ConstraintLayout layout) {
        this.rootView = rootView;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.fifthImageView = fifthImageView;
        this.layout = layout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ViewMaasStubBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so a break from the labeled block leaves id
        // pointing at the failing image. If the first three images exist and the fourth does not,
        // the fourth lookup's id is reported.
        missingId: {
            id = R.id.h;
            AppCompatImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
            if (firstImageView != null) {
                id = R.id.i;
                AppCompatImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
                if (secondImageView != null) {
                    id = R.id.j;
                    AppCompatImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
                    if (thirdImageView != null) {
                        id = R.id.k;
                        AppCompatImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
                        if (fourthImageView != null) {
                            id = R.id.l;
                            AppCompatImageView fifthImageView = ViewBindings.findChildViewById(rootView, id);
                            if (fifthImageView != null) {
                                // Reached only after all five images are found; the root must be a
                                // ConstraintLayout or this cast throws ClassCastException.
                                ConstraintLayout layout = (ConstraintLayout) rootView;
                                return new ViewMaasStubBinding((ConstraintLayout) rootView, firstImageView,
                                        secondImageView, thirdImageView, fourthImageView, fifthImageView, layout);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
