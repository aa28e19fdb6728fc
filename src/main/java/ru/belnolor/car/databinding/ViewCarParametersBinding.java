/*
 * Binds a layout whose root is itself a RecyclerView: bind checks for null, casts the root, and
 * stores the same object as both root and recyclerView.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Список параметров автомобиля
 */
public final class ViewCarParametersBinding implements ViewBinding {

    /**
     * Список параметров автомобиля
     */
    public final RecyclerView recyclerView;

    private final RecyclerView rootView;

    private ViewCarParametersBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static ViewCarParametersBinding bind(View rootView) {
        // A null root gives a NullPointerException with message rootView; a root of another type
        // fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewCarParametersBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }

}
