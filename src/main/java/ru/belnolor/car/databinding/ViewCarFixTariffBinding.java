/*
 * Binds a FrameLayout root holding a RecyclerView and two IconListItem views; bind finds them in
 * that order and casts the root only once all three exist. The root is not exposed as a public
 * field, so getRoot is the only way to reach it.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

/**
 * Вью с фикс тарифом
 */
public final class ViewCarFixTariffBinding implements ViewBinding {

    public final IconListItem firstItem;

    public final IconListItem secondItem;

    /**
     * Корневой лейаут
     */
    private final FrameLayout rootLayout;

    public final RecyclerView recyclerView;

    private ViewCarFixTariffBinding(
        FrameLayout rootLayout,
        RecyclerView recyclerView,
        IconListItem firstItem,
        IconListItem secondItem) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * If the RecyclerView is present but the first item is not, id was reassigned to the first
     * item's id before that lookup, so the message names the item.
     */
    public static ViewCarFixTariffBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.s;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.t;
                IconListItem firstItem = ViewBindings.findChildViewById(rootView, id);
                if (firstItem != null) {
                    id = R.id.u;
                    IconListItem secondItem = ViewBindings.findChildViewById(rootView, id);
                    if (secondItem != null) {
                        // A root that is not a FrameLayout fails here with ClassCastException,
                        // after all three lookups passed.
                        return new ViewCarFixTariffBinding((FrameLayout) rootView, recyclerView, firstItem,
                            secondItem
                        );
                    }
                }
            }
            // Reached only when one of the three lookups returned null.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
