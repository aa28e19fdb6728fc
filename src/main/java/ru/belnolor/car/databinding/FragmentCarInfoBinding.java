/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout. The
 * static bind method looks up six required child views under the root in a fixed order, casts the
 * root, and passes everything to the private constructor. The root is stored twice, as the private
 * value getRoot returns and as the public contentLayout, so both refer to one object. If any
 * lookup returns null, bind stops at that view and throws a NullPointerException naming its
 * resource entry, so a caller gets either a fully filled binding or an exception, never a partly
 * filled one.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

/**
 * Фрагмент с информацией об автомобиле
 */
public final class FragmentCarInfoBinding implements ViewBinding {

    /**
     * Тот же корневой лейаут
     */
    public final ConstraintLayout contentLayout;

    public final Space space;

    public final Guideline guideline;

    /**
     * Required child; bind fails here before carImage is searched for if this list is absent.
     */
    public final SheetRecyclerView sheetRecyclerView;

    /**
     * Картинка автомобиля
     */
    public final AppCompatImageView carImage;

    /**
     * Корневой лейаут
     */
    private final ConstraintLayout rootLayout;

    /**
     * Looked up after the root cast and before the toolbar, so its absence is reported only once
     * the four earlier children exist.
     */
    public final AppCompatImageView infoImage;

    /**
     * Кастомный тулбар
     */
    public final ToolbarView toolbar;

    /**
     * Only bind calls this constructor, after every lookup has succeeded, so none of the fields is
     * null when built that way.
     */
    private FragmentCarInfoBinding(
        ConstraintLayout rootLayout,
        Space space,
        Guideline guideline,
        SheetRecyclerView sheetRecyclerView,
        AppCompatImageView carImage,
        ConstraintLayout contentLayout,
        AppCompatImageView infoImage,
        ToolbarView toolbar) {
        this.rootLayout = rootLayout;
        this.space = space;
        this.guideline = guideline;
        this.sheetRecyclerView = sheetRecyclerView;
        this.carImage = carImage;
        this.contentLayout = contentLayout;
        this.infoImage = infoImage;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same object as contentLayout, since bind passes the root for both.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each lookup assigns its resource id to id right before searching, and the nested ifs only go
     * deeper while results are non-null; so on failure id still holds the id of the missing view.
     * For example, if space, guideline and the list are found but the car image is not, id ends on
     * the value set just before the carImage lookup and the message names that entry.
     */
    public static FragmentCarInfoBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.e;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space != null) {
                id = R.id.f;
                Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                if (guideline != null) {
                    id = R.id.w;
                    SheetRecyclerView sheetRecyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (sheetRecyclerView != null) {
                        id = R.id.y;
                        AppCompatImageView carImage = ViewBindings.findChildViewById(rootView, id);
                        if (carImage != null) {
                            // The root is cast rather than looked up, so a root that is not a
                            // ConstraintLayout fails with ClassCastException instead of the
                            // missing-view message.
                            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                            id = R.id.D;
                            AppCompatImageView infoImage = ViewBindings.findChildViewById(rootView, id);
                            if (infoImage != null) {
                                id = R.id.E;
                                ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    return new FragmentCarInfoBinding((ConstraintLayout) rootView, space,
                                        guideline, sheetRecyclerView, carImage, contentLayout, infoImage, toolbar
                                    );
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; leaving the labeled block falls through
            // to the throw below.
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
