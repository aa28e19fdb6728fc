/*
 * Binds a toast-notification view tree. bind finds a content ConstraintLayout, a start icon, title
 * and subtitle texts, an end icon and a Chip32 under the given root, and returns a holder for all
 * of them plus the root. The IDs are checked in a fixed order. The first one not found aborts
 * binding with a NullPointerException carrying its full resource name, and no partial holder is
 * produced.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_32.Chip32;

/**
 * Exposes only getRoot. Nothing shown here assigns rootView.
 * The views are those ToastNotificationView reads: its content row, texts, icons and button chip.
 */
public final class ComponentToastNotificationBinding implements ViewBinding {
    private View rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageViewIconStart;

    @NonNull
    public final AppCompatTextView textViewTitle;

    @NonNull
    public final AppCompatTextView textViewSubtitle;

    @NonNull
    public final ImageView imageViewIconEnd;

    @NonNull
    public final Chip32 componentChip32;

    /**
     * rootView and rootLayout are distinct views: rootView is the view handed to bind, while
     * rootLayout is a ConstraintLayout found beneath it by R.id.root_layout.
     */
    private ComponentToastNotificationBinding(@NonNull View rootView, @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView imageViewIconStart, @NonNull AppCompatTextView textViewTitle,
            @NonNull AppCompatTextView textViewSubtitle, @NonNull ImageView imageViewIconEnd,
            @NonNull Chip32 componentChip32) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.imageViewIconStart = imageViewIconStart;
        this.textViewTitle = textViewTitle;
        this.textViewSubtitle = textViewSubtitle;
        this.imageViewIconEnd = imageViewIconEnd;
        this.componentChip32 = componentChip32;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentToastNotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups follow the constructor's argument order. If, say, the title and the end icon
            // are both absent, the search stops at text_view_title and the message names only that
            // resource, so supplying one absent view may expose the next.
            id = R.id.root_layout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            id = R.id.image_view_icon_start;
            ImageView imageViewIconStart = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIconStart == null) {
                break missingId;
            }
            id = R.id.text_view_title;
            AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }
            id = R.id.text_view_subtitle;
            AppCompatTextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSubtitle == null) {
                break missingId;
            }
            id = R.id.image_view_icon_end;
            ImageView imageViewIconEnd = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIconEnd == null) {
                break missingId;
            }
            // A view with this ID that is not a Chip32 throws ClassCastException at this typed
            // assignment rather than yielding null, so it never reaches the missing-ID message.
            id = R.id.component_chip32;
            Chip32 componentChip32 = ViewBindings.findChildViewById(rootView, id);
            if (componentChip32 == null) {
                break missingId;
            }
            return new ComponentToastNotificationBinding(rootView, rootLayout, imageViewIconStart,
                    textViewTitle, textViewSubtitle, imageViewIconEnd, componentChip32);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
