/*
 * Binds a toolbar layout whose ConstraintLayout root holds an EditText, four image views, three
 * TextViews and a FrameLayout. bind resolves nine children by id in a fixed order, each inside its
 * own null check, and also stores the root itself as contentLayout. Only when every lookup
 * succeeds does it call the private constructor, and getRoot returns the root. The first absent
 * child ends the walk with a NullPointerException naming its resource, and later ids are not
 * searched.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class DeliToolbarBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final EditText searchInput;

    public final ImageView searchIcon;

    public final AppCompatImageView navIcon;

    public final ImageView clearIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView menuText;

    public final ConstraintLayout contentLayout;

    public final ImageView logoImage;

    public final FrameLayout overlayLayout;

    private DeliToolbarBinding(ConstraintLayout rootLayout, EditText searchInput, ImageView searchIcon,
            AppCompatImageView navIcon, ImageView clearIcon, TextView titleText, TextView subtitleText,
            TextView menuText, ConstraintLayout contentLayout, ImageView logoImage, FrameLayout overlayLayout) {
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.navIcon = navIcon;
        this.clearIcon = clearIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.menuText = menuText;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static DeliToolbarBinding bind(View rootView) {
        int id;
        // id is set before each lookup so that after a break it holds the failing one. For
        // example, if R.id.i through R.id.r all resolve but R.id.l0 does not, the error names
        // R.id.l0 and R.id.F0 is never searched.
        missingId: {
            id = R.id.i;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput != null) {
                id = R.id.k;
                ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (searchIcon != null) {
                    id = R.id.l;
                    // Unlike the other image views, this one is cast to AppCompatImageView, so the
                    // layout must supply that class or a subclass here.
                    AppCompatImageView navIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (navIcon != null) {
                        id = R.id.m;
                        ImageView clearIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (clearIcon != null) {
                            id = R.id.o;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = R.id.q;
                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    id = R.id.r;
                                    TextView menuText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (menuText != null) {
                                        // contentLayout is the root cast to ConstraintLayout, not
                                        // a child lookup, so it and getRoot return the same
                                        // object. This cast does not touch id, and a root of
                                        // another type raises ClassCastException rather than the
                                        // missing-view error.
                                        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                        id = R.id.l0;
                                        ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (logoImage != null) {
                                            id = R.id.F0;
                                            FrameLayout overlayLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (overlayLayout != null) {
                                                // The constructor receives the root twice, once as
                                                // rootLayout and once as contentLayout.
                                                return new DeliToolbarBinding((ConstraintLayout) rootView, searchInput, searchIcon, navIcon, clearIcon, titleText, subtitleText, menuText, contentLayout, logoImage, overlayLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
