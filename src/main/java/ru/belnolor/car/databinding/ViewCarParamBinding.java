/*
 * Binds a layout whose ConstraintLayout root holds two guidelines, an icon and a value text view.
 * bind searches start guideline, end guideline, icon, then value text, casting the root between
 * the icon and text lookups. The root fills both rootLayout and contentLayout. A missing child
 * ends in a NullPointerException naming its resource entry.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;

/**
 * Вью с параметром автомобиля
 */
public final class ViewCarParamBinding implements ViewBinding {

    /**
     * Looked up second, after startGuideline, though declared first here.
     */
    public final Guideline endGuideline;

    public final Guideline startGuideline;

    /**
     * Корневой лейаут
     */
    private final ConstraintLayout rootLayout;

    /**
     * Вью с параметром автомобиля
     */
    public final ConstraintLayout contentLayout;

    /**
     * Иконка параметра автомобиля
     */
    public final AppCompatImageView icon;

    /**
     * Значение параметра автомобиля
     */
    public final AppCompatTextView valueText;

    private ViewCarParamBinding(
        ConstraintLayout rootLayout,
        Guideline startGuideline,
        Guideline endGuideline,
        AppCompatImageView icon,
        ConstraintLayout contentLayout,
        AppCompatTextView valueText) {
        this.rootLayout = rootLayout;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * id is reassigned before each lookup, so it always names the view being searched; if the
     * start guideline is found but the end one is not, the message names the end guideline's
     * entry.
     */
    public static ViewCarParamBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.c;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline != null) {
                id = R.id.d;
                Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
                if (endGuideline != null) {
                    id = R.id.K;
                    AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                    if (icon != null) {
                        // The cast sits between the icon and value text lookups, so a root of
                        // another type that has every child except the value text fails with
                        // ClassCastException, not the missing-view message.
                        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                        id = R.id.M;
                        AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
                        if (valueText != null) {
                            return new ViewCarParamBinding((ConstraintLayout) rootView, startGuideline,
                                endGuideline, icon, contentLayout, valueText
                            );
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
