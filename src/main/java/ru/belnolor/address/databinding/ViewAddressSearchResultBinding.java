/*
 * Binds an arbitrary root View to five required descendants: two AppCompatImageViews, a
 * ShineLoaderView, a TextView and a FrameLayout. The static bind method is the only way to create
 * one, because the constructor is private. It looks up each id in order, builds the binding when
 * all five are found and otherwise throws naming the first missing id. getRoot hands back the root
 * exactly as it was passed in.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewAddressSearchResultBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatImageView firstImageView;
    public final ShineLoaderView loaderView;
    public final AppCompatImageView secondImageView;
    public final TextView textView;
    public final FrameLayout frameLayout;

    /**
     * The argument order matches the lookup order in bind, not the grouping by type among the
     * fields.
     */
    private ViewAddressSearchResultBinding(View view, AppCompatImageView appCompatImageView, ShineLoaderView shineLoaderView, AppCompatImageView appCompatImageView2, TextView textView, FrameLayout frameLayout) {
        this.rootView = view;
        this.firstImageView = appCompatImageView;
        this.loaderView = shineLoaderView;
        this.secondImageView = appCompatImageView2;
        this.textView = textView;
        this.frameLayout = frameLayout;
    }

    public static ViewAddressSearchResultBinding bind(View view) {
        // The root is never cast, so bind accepts any View. It relies only on ViewBindings finding
        // each id among the root's descendants.
        int id = R.id.p;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.q;
            ShineLoaderView shineLoaderView = (ShineLoaderView) ViewBindings.findChildViewById(view, id);
            if (shineLoaderView != null) {
                // The two image views come from different ids, R.id.p and R.id.w, with the loader
                // looked up between them. A failure at this step reports R.id.w.
                id = R.id.w;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView2 != null) {
                    id = R.id.z;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.A;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (frameLayout != null) {
                            return new ViewAddressSearchResultBinding(view, appCompatImageView, shineLoaderView, appCompatImageView2, textView, frameLayout);
                        }
                    }
                }
            }
        }
        // id holds the last id tried, so if only the FrameLayout is absent, the message names
        // R.id.A.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
