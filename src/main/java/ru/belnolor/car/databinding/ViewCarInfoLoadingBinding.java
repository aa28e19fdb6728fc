/*
 * Exposes a single ConstraintLayout root through getRoot and binds no child views.
 */
package ru.belnolor.car.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Заглушка загрузки информации об автомобиле
 */
public final class ViewCarInfoLoadingBinding implements ViewBinding {

    /**
     * Корневой лейаут
     */
    private ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
