/*
 * Binds a layout whose ConstraintLayout root holds a RecyclerView, a ThinContentDivider, a plain
 * View and a ToolbarView. bind resolves R.id.G0, R.id.H0, R.id.I0 and R.id.J0 in that order,
 * nesting a null check per view. It builds the binding when all four exist, and getRoot returns
 * the root.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;
import ru.belnolor.components.dividers.ThinContentDivider;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class DialogTitledBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public final ThinContentDivider divider;

    public final View separatorView;

    public final ToolbarView toolbar;

    private DialogTitledBinding(ConstraintLayout rootLayout, RecyclerView recyclerView, ThinContentDivider divider,
            View separatorView, ToolbarView toolbar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.separatorView = separatorView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static DialogTitledBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it names the first child not
        // found. If R.id.H0 is absent, the error names it, and neither the separator nor the
        // toolbar is searched.
        missingId: {
            id = R.id.G0;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.H0;
                ThinContentDivider divider = (ThinContentDivider) ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = R.id.I0;
                    // The separator lookup is not cast, so any View type with R.id.I0 is accepted.
                    View separatorView = ViewBindings.findChildViewById(rootView, id);
                    if (separatorView != null) {
                        id = R.id.J0;
                        ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            return new DialogTitledBinding((ConstraintLayout) rootView, recyclerView, divider, separatorView, toolbar);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the failing id into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
