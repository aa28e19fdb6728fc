/*
 * Binds an arbitrary root View to three AppCompatImageViews and a TextView, all required. The
 * static bind method looks the four ids up in order and returns a binding only if none is null;
 * otherwise it throws with the resource name of the failing id. The root itself is not cast, and
 * getRoot returns it as given.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;

public final class ViewChooseMapPinBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatImageView firstImageView;
    public final AppCompatImageView secondImageView;
    public final AppCompatImageView thirdImageView;
    public final TextView textView;

    /**
     * Only bind calls this private constructor, so every field is non-null once an instance
     * exists.
     */
    private ViewChooseMapPinBinding(View view, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, TextView textView) {
        this.rootView = view;
        this.firstImageView = appCompatImageView;
        this.secondImageView = appCompatImageView2;
        this.thirdImageView = appCompatImageView3;
        this.textView = textView;
    }

    public static ViewChooseMapPinBinding bind(View view) {
        // The ids are tried in the order b, c, d, e, and the search stops at the first null.
        int id = R.id.b;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.c;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.d;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView3 != null) {
                    id = R.id.e;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        return new ViewChooseMapPinBinding(view, appCompatImageView, appCompatImageView2, appCompatImageView3, textView);
                    }
                }
            }
        }
        // If R.id.c is missing, for example, control jumps here with id still equal to R.id.c, and
        // the exception message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
