/*
 * Wraps a root that is itself a CarOptionLabelWidget: bind looks up no children and stores the
 * same cast object as both the private root and the public widget.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.car.ui.info.view.option.CarOptionLabelWidget;

/**
 * Виджет с опцией
 */
public final class ViewCarOptionLabelDelegateBinding implements ViewBinding {

    /**
     * Виджет с опцией
     */
    public final CarOptionLabelWidget widget;

    private final CarOptionLabelWidget rootWidget;

    private ViewCarOptionLabelDelegateBinding(
        CarOptionLabelWidget rootWidget,
        CarOptionLabelWidget widget) {
        this.rootWidget = rootWidget;
        this.widget = widget;
    }

    @Override
    public CarOptionLabelWidget getRoot() {
        return rootWidget;
    }

    public static ViewCarOptionLabelDelegateBinding bind(View rootView) {
        // An explicit null check gives a NullPointerException with message rootView; a root of
        // another type fails the cast below with ClassCastException.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }
        CarOptionLabelWidget widget = (CarOptionLabelWidget) rootView;
        return new ViewCarOptionLabelDelegateBinding(widget, widget);
    }

}
