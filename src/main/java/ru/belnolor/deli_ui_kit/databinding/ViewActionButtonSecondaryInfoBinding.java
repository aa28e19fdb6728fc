/*
 * Binds the secondary info area of an action button: an icon image and a label text found under
 * the given root. bind checks the icon, then the label. It throws a NullPointerException naming
 * the first one missing, so a returned binding always has both fields set.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений {@code ru.belnolor.deli_ui_kit.button.ActionButtonSecondaryInfoView}.
 */
public final class ViewActionButtonSecondaryInfoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** ImageView иконки */
    @NonNull
    public final AppCompatImageView iconView;
    /** TextView надписи */
    @NonNull
    public final TextView labelText;

    private ViewActionButtonSecondaryInfoBinding(
        @NonNull View rootView,
        @NonNull AppCompatImageView iconView,
        @NonNull TextView labelText
    ) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * If both views are absent, id still holds the icon's id when the block is left, so the
     * exception reports the icon. A view with the right id but another class throws
     * ClassCastException at its assignment instead.
     */
    @NonNull
    public static ViewActionButtonSecondaryInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.secondary_info_icon;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.secondary_info_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new ViewActionButtonSecondaryInfoBinding(rootView, iconView, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
