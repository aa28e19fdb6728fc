/*
 * Binds a layout whose root is itself a CarOptionWidget, exposing that same object as both root
 * and widget, with no child lookups.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.car.ui.info.view.CarOptionWidget;

public final class ViewCarOptionDelegateBinding implements ViewBinding {

    @NonNull
    private final CarOptionWidget root;

    @NonNull
    public final CarOptionWidget widget;

    private ViewCarOptionDelegateBinding(@NonNull CarOptionWidget root, @NonNull CarOptionWidget widget) {
        this.root = root;
        this.widget = widget;
    }

    @NonNull
    public static ViewCarOptionDelegateBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException carrying the parameter name; a root
        // of any other type fails the casts below with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        CarOptionWidget widget = (CarOptionWidget) rootView;
        return new ViewCarOptionDelegateBinding((CarOptionWidget) rootView, widget);
    }

    @NonNull
    @Override
    public CarOptionWidget getRoot() {
        return root;
    }
}
