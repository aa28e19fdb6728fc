/*
 * Binds a layout whose ConstraintLayout root holds a guideline, a divider and two LinearLayouts,
 * found in that order by bind. The root doubles as the public contentLayout and the private
 * rootLayout. Any missing child makes bind throw a NullPointerException naming that child's
 * resource entry; on success every field is set.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.components.dividers.ThinContentDivider;

/**
 * Вью с преимуществами авто
 */
public final class ViewCarFeaturesBinding implements ViewBinding {

    /**
     * Looked up first, so bind fails before any other lookup if it is absent.
     */
    public final Guideline guideline;

    /**
     * Looked up before secondLayout, so if both are absent the error names this one.
     */
    public final LinearLayout firstLayout;

    /**
     * Корневой лейаут
     */
    private final ConstraintLayout rootLayout;

    /**
     * Looked up last; its absence is reported only after the guideline, divider and firstLayout
     * were all found.
     */
    public final LinearLayout secondLayout;

    /**
     * Вью с преимуществами авто
     */
    public final ConstraintLayout contentLayout;

    /**
     * Дивайдер
     */
    public final ThinContentDivider divider;

    private ViewCarFeaturesBinding(
        ConstraintLayout rootLayout,
        Guideline guideline,
        ThinContentDivider divider,
        LinearLayout firstLayout,
        LinearLayout secondLayout,
        ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.divider = divider;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Order is guideline, divider, first layout, second layout; id tracks the lookup in progress,
     * so if, say, the divider is missing, id holds the value assigned just before the divider
     * search.
     */
    public static ViewCarFeaturesBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.b;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline != null) {
                id = R.id.p;
                ThinContentDivider divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = R.id.q;
                    LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
                    if (firstLayout != null) {
                        id = R.id.r;
                        LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
                        if (secondLayout != null) {
                            // Cast only after all four children exist, so a non-ConstraintLayout
                            // root with every child present fails with ClassCastException.
                            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                            return new ViewCarFeaturesBinding((ConstraintLayout) rootView, guideline, divider,
                                firstLayout, secondLayout, contentLayout
                            );
                        }
                    }
                }
            }
            // Reached when any lookup returned null; falls through to build the message from id.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
