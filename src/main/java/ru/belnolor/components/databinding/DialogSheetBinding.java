/*
 * Binds a layout whose ConstraintLayout root holds a RecyclerView and a plain View; it mirrors
 * DialogModalBinding except for the root type and the ids R.id.v0 and R.id.w0. bind resolves them
 * in that order and builds the binding once both are found.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class DialogSheetBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public final View dividerView;

    private DialogSheetBinding(ConstraintLayout rootLayout, RecyclerView recyclerView, View dividerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static DialogSheetBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.v0;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.w0;
                // Not cast, so any View with this id is accepted.
                View dividerView = ViewBindings.findChildViewById(rootView, id);
                if (dividerView != null) {
                    return new DialogSheetBinding((ConstraintLayout) rootView, recyclerView, dividerView);
                }
            }
            // Reached when either lookup returns null, with id on the one that failed, for example
            // R.id.w0 when only the RecyclerView resolves.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
