/*
 * Binds the bubble of an action button: an icon image and a text label, both found by id under the
 * given root. bind checks the icon first, then the text. It throws a NullPointerException naming
 * the first one absent; otherwise every field of the result is non-null.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений {@code ru.belnolor.deli_ui_kit.button.ActionButtonBubbleView}.
 */
public final class ViewActionButtonBubbleBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** ImageView иконки */
    @NonNull
    public final AppCompatImageView bubbleIcon;
    /** TextView надписи */
    @NonNull
    public final AppCompatTextView bubbleText;

    private ViewActionButtonBubbleBinding(
        @NonNull View rootView,
        @NonNull AppCompatImageView bubbleIcon,
        @NonNull AppCompatTextView bubbleText
    ) {
        this.rootView = rootView;
        this.bubbleIcon = bubbleIcon;
        this.bubbleText = bubbleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * When both children are missing, id still holds the icon's id as the block is left, so only
     * the icon is named in the exception. A child found with the right id but of another class
     * fails with ClassCastException at its assignment.
     */
    @NonNull
    public static ViewActionButtonBubbleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_button_bubble_icon;
            AppCompatImageView bubbleIcon = ViewBindings.findChildViewById(rootView, id);
            if (bubbleIcon == null) {
                break missingId;
            }

            id = R.id.action_button_bubble_text;
            AppCompatTextView bubbleText = ViewBindings.findChildViewById(rootView, id);
            if (bubbleText == null) {
                break missingId;
            }

            return new ViewActionButtonBubbleBinding(rootView, bubbleIcon, bubbleText);
        }
        // Reached only through a break, because a successful bind returns inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
