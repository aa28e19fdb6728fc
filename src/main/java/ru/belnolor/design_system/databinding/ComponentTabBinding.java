/*
 * Binds a tab view tree to its badge and text label. bind finds the BadgeNotification and then the
 * label under the given root, and returns a holder of both plus the root. Otherwise it throws,
 * naming the first ID it could not find.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.badge_notification.BadgeNotification;

public final class ComponentTabBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final BadgeNotification notification;

    private ComponentTabBinding(@NonNull View rootView, @NonNull BadgeNotification notification,
            @NonNull AppCompatTextView label) {
        this.rootView = rootView;
        this.notification = notification;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentTabBinding bind(@NonNull View rootView) {
        int id;
        // The notification is looked up first, so if both views are absent the error names R.id.u,
        // not R.id.X1. The resource name comes from getResourceName, so an ID unknown to
        // rootView's resources raises that call's own exception instead.
        missingId: {
            id = R.id.u;
            BadgeNotification notification = ViewBindings.findChildViewById(rootView, id);
            if (notification == null) {
                break missingId;
            }

            id = R.id.X1;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new ComponentTabBinding(rootView, notification, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
