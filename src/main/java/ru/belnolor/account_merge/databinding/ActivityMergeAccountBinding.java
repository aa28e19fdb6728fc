package ru.belnolor.account_merge.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.account_merge.R;
import ru.belnolor.components.view.DeliProgressView;

/** The account merge screen: picture, title and text of the duplicate, its action buttons, the lock loader. */
public final class ActivityMergeAccountBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView iconImageView;

    @NonNull public final TextView titleTextView;

    @NonNull public final TextView subtitleTextView;

    @NonNull public final FrameLayout actionsContainer;

    @NonNull public final DeliProgressView lockLoader;

    private ActivityMergeAccountBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImageView,
            @NonNull TextView titleTextView, @NonNull TextView subtitleTextView,
            @NonNull FrameLayout actionsContainer, @NonNull DeliProgressView lockLoader) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.actionsContainer = actionsContainer;
        this.lockLoader = lockLoader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMergeAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.icon_image_view;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }
            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.subtitle_text_view;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }
            id = R.id.actions_container;
            FrameLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionsContainer == null) {
                break missingId;
            }
            id = R.id.lock_loader;
            DeliProgressView lockLoader = ViewBindings.findChildViewById(rootView, id);
            if (lockLoader == null) {
                break missingId;
            }
            return new ActivityMergeAccountBinding((FrameLayout) rootView, iconImageView, titleTextView,
                    subtitleTextView, actionsContainer, lockLoader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
