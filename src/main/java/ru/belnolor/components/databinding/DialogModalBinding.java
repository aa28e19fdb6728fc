/*
 * Binds a layout whose CoordinatorLayout root holds a RecyclerView and a plain View. bind resolves
 * R.id.m0 and then R.id.n0 and builds the binding once both are found; getRoot returns the root.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class DialogModalBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    public final RecyclerView recyclerView;

    public final View dividerView;

    private DialogModalBinding(CoordinatorLayout rootLayout, RecyclerView recyclerView, View dividerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    public static DialogModalBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.m0;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.n0;
                // This lookup is not cast, so any View type with the id R.id.n0 satisfies it.
                View dividerView = ViewBindings.findChildViewById(rootView, id);
                if (dividerView != null) {
                    return new DialogModalBinding((CoordinatorLayout) rootView, recyclerView, dividerView);
                }
            }
            // Reached when either lookup returns null; id then names that view, for example
            // R.id.n0 if only the RecyclerView was found.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
