/*
 * Binds a segment layout whose LinearLayout root holds two TextViews. bind looks up R.id.n and
 * then R.id.p and, when both exist, builds the binding; the container field is the root view
 * itself rather than a looked-up child.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class DeliSegmentViewBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final LinearLayout container;

    private DeliSegmentViewBinding(LinearLayout rootLayout, TextView firstLabel, TextView secondLabel,
            LinearLayout container) {
        this.rootLayout = rootLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static DeliSegmentViewBinding bind(View rootView) {
        int id;
        // A failed check breaks with id naming the label that was not found, for example R.id.p
        // when only R.id.n resolves.
        missingId: {
            id = R.id.n;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel != null) {
                id = R.id.p;
                TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (secondLabel != null) {
                    // No id lookup happens here: container and getRoot refer to the same
                    // LinearLayout, and a root of another type throws ClassCastException instead
                    // of the missing-view error.
                    LinearLayout container = (LinearLayout) rootView;
                    return new DeliSegmentViewBinding((LinearLayout) rootView, firstLabel, secondLabel, container);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
