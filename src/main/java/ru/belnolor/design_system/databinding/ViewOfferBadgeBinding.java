/*
 * Binds the offer badge layout, giving typed access to its icon, image and text children plus the
 * root ConstraintLayout. bind looks the children up in a fixed order and stops at the first one
 * absent, throwing with its resource name. Otherwise it builds the binding, in which root and
 * container are the same object.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ViewOfferBadgeBinding implements ViewBinding {

    /**
     * Same object as container; this is the one getRoot returns.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The root layout itself.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * View ID: R.id.w0
     */
    @NonNull
    public final AppCompatImageView iconView;

    /**
     * View ID: R.id.A0
     */
    @NonNull
    public final AppCompatImageView imageView;

    /**
     * View ID: R.id.T1
     */
    @NonNull
    public final AppCompatTextView textView;

    /**
     * The parameter order, with container after both images, differs from the field order;
     * iconView and imageView share a type, so swapping them at the call in bind would still
     * compile.
     */
    private ViewOfferBadgeBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatImageView imageView,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatTextView textView
    ) {
        this.root = root;
        this.container = container;
        this.iconView = iconView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ViewOfferBadgeBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            id = R.id.w0;
            AppCompatImageView iconView = ViewBindings.findChildViewById(view, id);
            if (iconView != null) {
                id = R.id.A0;
                AppCompatImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    // The cast happens between lookups, so a root that is not a ConstraintLayout
                    // throws ClassCastException even when the text view would have been missing.
                    ConstraintLayout container = (ConstraintLayout) view;
                    id = R.id.T1;
                    AppCompatTextView textView = ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        return new ViewOfferBadgeBinding((ConstraintLayout) view, iconView, imageView, container, textView);
                    }
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
