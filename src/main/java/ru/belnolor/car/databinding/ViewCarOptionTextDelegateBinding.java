/*
 * Wraps a root that is itself a CarOptionTextWidget: bind looks up no children and stores the same
 * cast object as both the private root and the public widget.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.car.ui.info.view.option.CarOptionTextWidget;

/**
 * Виджет с опцией
 */
public final class ViewCarOptionTextDelegateBinding implements ViewBinding {

    /**
     * Виджет с опцией
     */
    public final CarOptionTextWidget widget;

    private final CarOptionTextWidget rootWidget;

    private ViewCarOptionTextDelegateBinding(
        CarOptionTextWidget rootWidget,
        CarOptionTextWidget widget) {
        this.rootWidget = rootWidget;
        this.widget = widget;
    }

    @Override
    public CarOptionTextWidget getRoot() {
        return rootWidget;
    }

    public static ViewCarOptionTextDelegateBinding bind(View rootView) {
        // An explicit null check gives a NullPointerException with message rootView; a root of
        // another type fails the cast below with ClassCastException.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }
        CarOptionTextWidget widget = (CarOptionTextWidget) rootView;
        return new ViewCarOptionTextDelegateBinding(widget, widget);
    }

}
