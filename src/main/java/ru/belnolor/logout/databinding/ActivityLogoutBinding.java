/*
 * Binds an inflated logout layout to typed fields. bind looks up one required progress view under
 * the given root and either returns a binding holding it, with the root as a CoordinatorLayout, or
 * throws a NullPointerException naming that view's resource.
 */
package ru.belnolor.logout.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.logout.R;

public final class ActivityLogoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final DeliProgressView progressView;

    private ActivityLogoutBinding(CoordinatorLayout rootView, DeliProgressView progressView) {
        this.rootView = rootView;
        this.progressView = progressView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityLogoutBinding bind(View rootView) {
        int id;
        // The labeled block lets a failed lookup fall through to the throw while id still holds
        // the id that was searched for.
        missingId: {
            id = R.id.a;
            DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView != null) {
                return new ActivityLogoutBinding((CoordinatorLayout) rootView, progressView);
            }
            break missingId;
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
