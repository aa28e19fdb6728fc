/*
 * Binds a toast layout with one required child, the message TextView, found by id under the given
 * root. bind throws a NullPointerException naming that id if it is absent.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений тоста.
 */
public final class ViewDeliToastBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** TextView для текста */
    @NonNull
    public final TextView messageText;

    private ViewDeliToastBinding(
        @NonNull View rootView,
        @NonNull TextView messageText
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * With a single lookup, the reported id is always the message's. A view with that id that is
     * not a TextView fails with ClassCastException instead.
     */
    @NonNull
    public static ViewDeliToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toast_message;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new ViewDeliToastBinding(rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
