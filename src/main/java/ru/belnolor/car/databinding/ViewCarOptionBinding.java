/*
 * Wraps an inflated car option view and exposes its three required children, an icon, an image and
 * a text view, as typed final fields, so callers need no repeated lookups. The static bind method
 * is the only way to build an instance: it checks each child in turn and throws if one is absent,
 * and getRoot returns the view it was given.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.car.ui.info.view.CarOptionIconView;

public final class ViewCarOptionBinding implements ViewBinding {

    /**
     * The view passed to bind; every child field below was found beneath it.
     */
    @NonNull
    private final View root;

    /**
     * View ID: R.id.Q
     */
    @NonNull
    public final CarOptionIconView iconView;

    /**
     * View ID: R.id.R
     */
    @NonNull
    public final AppCompatImageView imageView;

    /**
     * View ID: R.id.T
     */
    @NonNull
    public final AppCompatTextView textView;

    private ViewCarOptionBinding(
            @NonNull View root,
            @NonNull CarOptionIconView iconView,
            @NonNull AppCompatImageView imageView,
            @NonNull AppCompatTextView textView
    ) {
        this.root = root;
        this.iconView = iconView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ViewCarOptionBinding bind(@NonNull View view) {
        // Holds the id being looked up. On a miss it keeps that id, so the error names the first
        // absent child: if the icon is found but the image view is missing, id stays R.id.R and
        // the message names that resource.
        int id;
        missingId:
        {
            id = R.id.Q;
            CarOptionIconView iconView = ViewBindings.findChildViewById(view, id);
            if (iconView != null) {
                id = R.id.R;
                AppCompatImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.T;
                    AppCompatTextView textView = ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        return new ViewCarOptionBinding(view, iconView, imageView, textView);
                    }
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
