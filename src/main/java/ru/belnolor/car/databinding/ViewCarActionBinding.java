/*
 * Binds a layout made of a Lottie animation, an icon, a FrameLayout and two text views, all
 * required children of the root. bind looks them up in that order, stops at the first missing one
 * with a NullPointerException naming it, and only then builds the instance. The root is stored as
 * a plain View with no cast, so this binding accepts any root type.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.car.R;

public final class ViewCarActionBinding implements ViewBinding {

    /**
     * Lottie-анимация
     */
    public final LottieAnimationView lottieAnimation;

    public final AppCompatImageView icon;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Kept as the View passed to bind, uncast, so getRoot returns whatever type the layout's root
     * is.
     */
    private final View rootView;

    /**
     * Looked up third, after the icon and before the title text.
     */
    public final FrameLayout frame;

    private ViewCarActionBinding(
        View rootView,
        LottieAnimationView lottieAnimation,
        AppCompatImageView icon,
        FrameLayout frame,
        TextView titleText,
        TextView subtitleText) {
        this.rootView = rootView;
        this.lottieAnimation = lottieAnimation;
        this.icon = icon;
        this.frame = frame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The five lookups run animation, icon, frame, title, subtitle; id is reassigned before each,
     * so on failure it names the first view not found. For example, a found animation and icon but
     * no frame leave id on the frame's id.
     */
    public static ViewCarActionBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.h;
            LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimation != null) {
                id = R.id.i;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.j;
                    FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                    if (frame != null) {
                        id = R.id.k;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.l;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                // The constructor takes frame before the two text views, following
                                // its parameter list rather than the field order.
                                return new ViewCarActionBinding(rootView, lottieAnimation, icon, frame, titleText,
                                    subtitleText);
                            }
                        }
                    }
                }
            }
            // Reached only when one of the lookups returned null.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
