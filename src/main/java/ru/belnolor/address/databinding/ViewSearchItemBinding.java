/*
 * Binds a ConstraintLayout root to two required TextViews and keeps the root as both rootView and
 * rootLayout. The static bind method builds the binding only when both ids are found, and
 * otherwise throws naming the missing one.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;

public final class ViewSearchItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout rootLayout;
    public final TextView firstTextView;
    public final TextView secondTextView;

    private ViewSearchItemBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.rootLayout = constraintLayout2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }

    public static ViewSearchItemBinding bind(View view) {
        // The cast comes before any lookup, so a root of the wrong type fails with
        // ClassCastException even when both text views exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id = R.id.G;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.H;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                return new ViewSearchItemBinding(constraintLayout, constraintLayout, textView, textView2);
            }
        }
        // The message names R.id.G if the first text view is absent, and R.id.H if only the second
        // is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
