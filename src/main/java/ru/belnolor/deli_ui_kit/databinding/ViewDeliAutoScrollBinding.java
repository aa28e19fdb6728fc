/*
 * Binds an auto-scrolling text view: a container and the text inside it, both found by id under
 * the given root. bind checks the container, then the text. It throws a NullPointerException
 * naming the first one missing; otherwise both fields of the result are non-null and getRoot
 * returns the root unchanged.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений автоматически прокручиваемого текста.
 */
public final class ViewDeliAutoScrollBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** Контейнер текста для скролла */
    @NonNull
    public final FrameLayout scrollContainer;
    /** Текст для автоматического скроллинга */
    @NonNull
    public final TextView scrollText;

    private ViewDeliAutoScrollBinding(
        @NonNull View rootView,
        @NonNull FrameLayout scrollContainer,
        @NonNull TextView scrollText
    ) {
        this.rootView = rootView;
        this.scrollContainer = scrollContainer;
        this.scrollText = scrollText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * When both views are absent, id still holds the container's id as the block is left, so only
     * the container is named. A view with the right id but another type fails with
     * ClassCastException at the assignment.
     */
    @NonNull
    public static ViewDeliAutoScrollBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.auto_scroll_container;
            FrameLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.auto_scroll_text;
            TextView scrollText = ViewBindings.findChildViewById(rootView, id);
            if (scrollText == null) {
                break missingId;
            }

            return new ViewDeliAutoScrollBinding(rootView, scrollContainer, scrollText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
