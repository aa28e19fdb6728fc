/*
 * Binds an arbitrary root View to two AppCompatImageViews, a TextView and a BadgeComposeView, all
 * of which must be present as descendants. The static bind method looks them up in a fixed order
 * and throws, naming the missing id, if any one is absent. The root is stored uncast and returned
 * from getRoot.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;
import ru.belnolor.design_system.compose.badge.BadgeComposeView;

public final class ViewAddressPinBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatImageView firstImageView;
    public final AppCompatImageView secondImageView;
    public final TextView textView;
    public final BadgeComposeView badgeView;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ViewAddressPinBinding(View view, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, TextView textView, BadgeComposeView badgeComposeView) {
        this.rootView = view;
        this.firstImageView = appCompatImageView;
        this.secondImageView = appCompatImageView2;
        this.textView = textView;
        this.badgeView = badgeComposeView;
    }

    public static ViewAddressPinBinding bind(View view) {
        // No cast is applied to the root, so any View type is accepted as long as its descendants
        // carry the four ids. id tracks the lookup in progress for the error message.
        int id = R.id.b;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.d;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.e;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.E;
                    BadgeComposeView badgeComposeView = (BadgeComposeView) ViewBindings.findChildViewById(view, id);
                    if (badgeComposeView != null) {
                        return new ViewAddressPinBinding(view, appCompatImageView, appCompatImageView2, textView, badgeComposeView);
                    }
                }
            }
        }
        // If, for example, the TextView is missing, id holds R.id.e here and its resource name
        // becomes the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
