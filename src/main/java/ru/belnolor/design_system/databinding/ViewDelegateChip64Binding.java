/*
 * Binds a ConstraintLayout root holding a Chip64 and a BadgeComposeView. bind finds the badge
 * first, then the chip, and returns a holder with both once both exist. A failed lookup breaks out
 * of the labelled block and throws a NullPointerException naming the ID that failed.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_64.Chip64;
import ru.belnolor.design_system.compose.badge.BadgeComposeView;

public final class ViewDelegateChip64Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BadgeComposeView badgeView;

    @NonNull
    public final Chip64 chip64;

    private ViewDelegateChip64Binding(@NonNull ConstraintLayout rootView,
            @NonNull BadgeComposeView badgeView, @NonNull Chip64 chip64) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.chip64 = chip64;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDelegateChip64Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R.id.u is the same ID ComponentTabBinding uses for a BadgeNotification, but here the
            // view under it must be a BadgeComposeView. A view of another class throws
            // ClassCastException at this assignment instead of reaching the missing-ID path.
            id = R.id.u;
            BadgeComposeView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.J;
            Chip64 chip64 = ViewBindings.findChildViewById(rootView, id);
            if (chip64 == null) {
                break missingId;
            }

            return new ViewDelegateChip64Binding((ConstraintLayout) rootView, badgeView, chip64);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
