/*
 * Wraps a FrameLayout root that contains one BadgeNotification. bind finds the badge by ID, casts
 * the root to FrameLayout, and returns a holder whose getRoot keeps that narrower type.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.badge_notification.BadgeNotification;

public final class ViewDelegateBadgeNotificationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BadgeNotification badgeNotification;

    private ViewDelegateBadgeNotificationBinding(@NonNull FrameLayout rootView,
            @NonNull BadgeNotification badgeNotification) {
        this.rootView = rootView;
        this.badgeNotification = badgeNotification;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateBadgeNotificationBinding bind(@NonNull View rootView) {
        // With a single view there is no labelled block; the null check throws directly. The
        // FrameLayout cast happens only after the badge is found, so a root of another type that
        // does contain the badge fails with ClassCastException instead.
        int id = R.id.v;
        BadgeNotification badgeNotification = ViewBindings.findChildViewById(rootView, id);
        if (badgeNotification == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewDelegateBadgeNotificationBinding((FrameLayout) rootView, badgeNotification);
    }
}
