/*
 * Binds a ConstraintLayout root that must contain a SheetRecyclerView and a ShineLoaderView, which
 * bind looks up in that order. The root is kept both as the private value getRoot returns and as
 * the public contentLayout. A failed lookup ends in a NullPointerException naming the first
 * missing view's resource entry.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;

/**
 * Фрагмент аренды автомобиля
 */
public final class FragmentCarRentBinding implements ViewBinding {

    /**
     * Тот же корневой лейаут
     */
    public final ConstraintLayout contentLayout;

    public final SheetRecyclerView sheetRecyclerView;

    public final ShineLoaderView shineLoader;

    /**
     * Корневой лейаут
     */
    private final ConstraintLayout rootLayout;

    private FragmentCarRentBinding(
        ConstraintLayout rootLayout,
        SheetRecyclerView sheetRecyclerView,
        ShineLoaderView shineLoader,
        ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.sheetRecyclerView = sheetRecyclerView;
        this.shineLoader = shineLoader;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * If the list is found but the loader is not, id has already moved to the loader's id, so the
     * error names the loader rather than the list.
     */
    public static FragmentCarRentBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.N;
            SheetRecyclerView sheetRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (sheetRecyclerView != null) {
                id = R.id.O;
                ShineLoaderView shineLoader = ViewBindings.findChildViewById(rootView, id);
                if (shineLoader != null) {
                    // contentLayout is just the cast root, so it and rootLayout end up as the same
                    // object.
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                    return new FragmentCarRentBinding((ConstraintLayout) rootView, sheetRecyclerView, shineLoader, contentLayout
                    );
                }
            }
            // Reached when either lookup returned null; control falls out of the labeled block to
            // the throw.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
