/*
 * Binds a layout whose root holds two image views, a text view and a nested ConstraintLayout, all
 * required. bind looks them up in that order and throws a NullPointerException naming the first
 * one missing; the root is kept as a plain View with no cast. labelLayout is a separate child
 * found by id, not the root.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;

/**
 * Вью с опцией
 */
public final class ViewCarOptionLabelBinding implements ViewBinding {

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    /**
     * Вью текста опции
     */
    public final AppCompatTextView labelText;

    /**
     * Вью с опцией
     */
    public final ConstraintLayout labelLayout;

    /**
     * Stored uncast, so this binding accepts any root type.
     */
    private final View rootView;

    private ViewCarOptionLabelBinding(
            View rootView,
            AppCompatImageView firstIcon,
            AppCompatImageView secondIcon,
            AppCompatTextView labelText,
            ConstraintLayout labelLayout
    ) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.labelText = labelText;
        this.labelLayout = labelLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * For example, if both icons are found but the text view is not, id holds the value assigned
     * just before the text lookup, so the message names that entry rather than an icon's.
     */
    public static ViewCarOptionLabelBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.G;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon != null) {
                id = R.id.H;
                AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    id = R.id.J;
                    AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
                    if (labelText != null) {
                        id = R.id.a0;
                        ConstraintLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
                        if (labelLayout != null) {
                            // Built only after all four lookups succeed, so no field is null in a
                            // returned instance.
                            return new ViewCarOptionLabelBinding(rootView, firstIcon, secondIcon,
                                labelText, labelLayout
                            );
                        }
                    }
                }
            }
            // Reached only when one of the lookups returned null.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
