/*
 * Binds a view tree whose root is itself a SheetRecyclerView, so there is no child lookup and both
 * rootView and recyclerView point at the same object.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.SheetRecyclerView;

public final class ViewReviewCategoryBinding implements ViewBinding {
    private final SheetRecyclerView rootView;

    public final SheetRecyclerView recyclerView;

    private ViewReviewCategoryBinding(SheetRecyclerView rootView,
            SheetRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public SheetRecyclerView getRoot() {
        return rootView;
    }

    /**
     * Null is rejected explicitly because casting null succeeds and would otherwise yield a
     * binding with null fields; a non-null root of another type throws ClassCastException at the
     * cast.
     */
    public static ViewReviewCategoryBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        SheetRecyclerView recyclerView = (SheetRecyclerView) rootView;

        return new ViewReviewCategoryBinding(recyclerView, recyclerView);
    }
}
