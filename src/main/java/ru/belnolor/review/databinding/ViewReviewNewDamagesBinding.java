/*
 * Binds a ConstraintLayout root to five ActionButton children and one image child, all resolved by
 * id in the static bind factory. Lookups run in a fixed order: first button, image, then second to
 * fifth button. The first child that is absent ends the chain, and bind throws
 * NullPointerException with that id's resource name. On success the private constructor stores
 * each child in its matching public field, and getRoot hands back the original root view.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.review.R;

public final class ViewReviewNewDamagesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout bind;

    @NonNull
    public final ActionButton firstButton;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ActionButton secondButton;

    @NonNull
    public final ActionButton thirdButton;

    @NonNull
    public final ActionButton fourthButton;

    @NonNull
    public final ActionButton fifthButton;

    /**
     * Parameter order follows the lookup order in bind, with the image second, not the field order
     * by name; swapping two ActionButton arguments would compile but wire the wrong buttons.
     */
    private ViewReviewNewDamagesBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ActionButton actionButton, @NonNull AppCompatImageView appCompatImageView, @NonNull ActionButton actionButton2, @NonNull ActionButton actionButton3, @NonNull ActionButton actionButton4, @NonNull ActionButton actionButton5) {
        this.bind = constraintLayout;
        this.firstButton = actionButton;
        this.imageView = appCompatImageView;
        this.secondButton = actionButton2;
        this.thirdButton = actionButton3;
        this.fourthButton = actionButton4;
        this.fifthButton = actionButton5;
    }

    @NonNull
    public static ViewReviewNewDamagesBinding bind(@NonNull View view) {
        // Each step overwrites i before the lookup, so i always holds the id that was last tried,
        // and the throw reports the one that came back null.
        int i = R.id.D;
        ActionButton actionButton = (ActionButton) ViewBindings.findChildViewById(view, i);
        if (actionButton != null) {
            i = R.id.E;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView != null) {
                i = R.id.F;
                ActionButton actionButton2 = (ActionButton) ViewBindings.findChildViewById(view, i);
                if (actionButton2 != null) {
                    i = R.id.G;
                    ActionButton actionButton3 = (ActionButton) ViewBindings.findChildViewById(view, i);
                    if (actionButton3 != null) {
                        i = R.id.H;
                        ActionButton actionButton4 = (ActionButton) ViewBindings.findChildViewById(view, i);
                        if (actionButton4 != null) {
                            i = R.id.I;
                            ActionButton actionButton5 = (ActionButton) ViewBindings.findChildViewById(view, i);
                            if (actionButton5 != null) {
                                // Reached only when all six lookups succeed; the root is cast to
                                // ConstraintLayout, so a root of another type throws
                                // ClassCastException here.
                                return new ViewReviewNewDamagesBinding((ConstraintLayout) view, actionButton, appCompatImageView, actionButton2, actionButton3, actionButton4, actionButton5);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName resolves i to its resource name for the message; with a missing resource
        // this call itself would throw instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.bind;
    }
}
