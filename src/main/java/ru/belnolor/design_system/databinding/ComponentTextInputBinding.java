/*
 * Binds a single-line input view tree to its label, icon, edit field and a ConstraintLayout
 * container, all located by ID beneath the root passed to bind. Lookups run in a fixed order, and
 * the first one that returns null ends binding with a NullPointerException naming that ID.
 * Otherwise one holder is built, and its final fields keep those views for its lifetime.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentTextInputBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView labelView;

    private ComponentTextInputBinding(@NonNull View rootView,
            @NonNull AppCompatTextView labelView, @NonNull AppCompatImageView iconView,
            @NonNull AppCompatEditText editText, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.labelView = labelView;
        this.iconView = iconView;
        this.editText = editText;
        this.container = container;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentTextInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container is looked up last, so a layout lacking both the label and the
            // container reports only R.id.B. The edit text's ID R.id.N0 is the same one
            // ComponentTextAreaBinding uses, but each bind only searches under its own rootView.
            id = R.id.B;
            AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.y0;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.N0;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.O0;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Argument order matches the constructor (label, icon, edit text, container) rather
            // than the field declarations.
            return new ComponentTextInputBinding(rootView, labelView, iconView, editText,
                    container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
