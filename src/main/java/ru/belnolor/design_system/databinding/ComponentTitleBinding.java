/*
 * Binds a title block made of a guideline, an icon, and title, subtitle and action texts, all
 * found by ID under the root given to bind. The five lookups run in a fixed order, and the holder
 * is built only when every one succeeds. Otherwise the first absent ID is turned into its resource
 * name and thrown inside a NullPointerException.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentTitleBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatTextView actionView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatTextView titleView;

    /**
     * Three parameters are AppCompatTextView, so the order titleView, subtitleView, actionView in
     * bind's call must match this signature exactly; the compiler cannot catch a swap.
     */
    private ComponentTitleBinding(@NonNull View rootView, @NonNull Guideline guideline,
                                  @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView titleView,
                                  @NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView actionView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.guideline = guideline;
        this.actionView = actionView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentTitleBinding bind(@NonNull View rootView) {
        int id;
        // The Guideline is required like any other view. A layout without it fails binding with a
        // message naming R.id.l, even if all the text views are present.
        missingId: {
            id = R.id.l;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.u0;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.J1;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.K1;
            AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Here R.id.X1 binds actionView, while the tab and table-cell bindings use the same ID
            // for their label and secondary text.
            id = R.id.X1;
            AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }

            return new ComponentTitleBinding(rootView, guideline, iconView, titleView, subtitleView,
                    actionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
