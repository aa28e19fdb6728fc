/*
 * Binds a layout whose root holds a CarOptionIconView, an image view, a text view and a nested
 * ConstraintLayout, all required. bind searches them in that order, building the instance only if
 * all are found, else throwing a NullPointerException naming the first missing one. The root is
 * kept as a plain View with no cast.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.car.ui.info.view.CarOptionIconView;

/**
 * Вью с опцией
 */
public final class ViewCarOptionTextBinding implements ViewBinding {

    /**
     * Вью с иконкой опции
     */
    public final CarOptionIconView optionIcon;

    public final AppCompatImageView icon;

    /**
     * Вью текста опции
     */
    public final AppCompatTextView textView;

    /**
     * Вью с опцией
     */
    public final ConstraintLayout container;

    /**
     * Stored uncast, so getRoot returns whatever view bind received.
     */
    private final View rootView;

    private ViewCarOptionTextBinding(
        View rootView,
        CarOptionIconView optionIcon,
        AppCompatImageView icon,
        AppCompatTextView textView,
        ConstraintLayout container
    ) {
        this.rootView = rootView;
        this.optionIcon = optionIcon;
        this.icon = icon;
        this.textView = textView;
        this.container = container;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * For example, if optionIcon and icon are found but the text view is not, id was set just
     * before the text lookup and the message names that entry.
     */
    public static ViewCarOptionTextBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.G;
            CarOptionIconView optionIcon = ViewBindings.findChildViewById(rootView, id);
            if (optionIcon != null) {
                id = R.id.H;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.J;
                    AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = R.id.a0;
                        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
                        if (container != null) {
                            // All four children are non-null here, so every field of the returned
                            // binding is set.
                            return new ViewCarOptionTextBinding(rootView, optionIcon, icon,
                                textView, container);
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
