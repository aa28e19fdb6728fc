/*
 * Binds a ConstraintLayout root that must hold one SheetRecyclerView: bind looks the list up and
 * wraps both in a new instance, or throws a NullPointerException naming the missing id.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.components.view.SheetRecyclerView;

/**
 * Фрагмент с превью автомобиля
 */
public final class FragmentCarPreviewBinding implements ViewBinding {

    public final SheetRecyclerView sheetRecyclerView;

    /**
     * Корневой лейаут
     */
    private final ConstraintLayout rootLayout;

    private FragmentCarPreviewBinding(
        ConstraintLayout rootLayout,
        SheetRecyclerView sheetRecyclerView) {
        this.rootLayout = rootLayout;
        this.sheetRecyclerView = sheetRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static FragmentCarPreviewBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.U;
            SheetRecyclerView sheetRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (sheetRecyclerView != null) {
                // The root is cast only after the list was found, so a root of another type fails
                // here with ClassCastException.
                return new FragmentCarPreviewBinding((ConstraintLayout) rootView, sheetRecyclerView);
            }
            // Reached only when the lookup returned null; id still holds the id that was searched
            // for.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
