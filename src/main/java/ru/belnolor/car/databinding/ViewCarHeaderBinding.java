/*
 * Binds a LinearLayout root holding one required ToolbarView, checking it with a single null test
 * instead of a labeled block.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class ViewCarHeaderBinding implements ViewBinding {

    /**
     * Контентный лейаут
     */
    public final LinearLayout contentLayout;

    /**
     * Корневой лейаут
     */
    private final LinearLayout rootLayout;

    /**
     * Вью хедера
     */
    public final ToolbarView toolbar;

    private ViewCarHeaderBinding(LinearLayout rootLayout, LinearLayout contentLayout, ToolbarView toolbar) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ViewCarHeaderBinding bind(View rootView) {
        // The root is cast before any lookup, so a root of another type fails with
        // ClassCastException before the toolbar is searched for; the same object later fills both
        // rootLayout and contentLayout.
        LinearLayout contentLayout = (LinearLayout) rootView;

        int id = R.id.v;
        ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
        // A null result means the required toolbar is absent, and the message names its resource
        // entry via getResourceName.
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewCarHeaderBinding(contentLayout, contentLayout, toolbar);
    }

}
