/*
 * Binds a ConstraintLayout root to four required descendants and exposes them as public final
 * fields: a SheetRecyclerView, an InputView, a ShineLoaderView and a ToolbarView. The constructor
 * is private, so the static bind method is the only way to build one. It looks each id up in a
 * fixed order and constructs the binding only when every lookup succeeds; otherwise it throws,
 * naming the id that failed. The root is kept twice, as the private rootView returned by getRoot
 * and as the public rootLayout.
 */
package ru.belnolor.address.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;
import ru.belnolor.components.view.InputView;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class FragmentAddressSearchBinding implements ViewBinding {
    public final SheetRecyclerView recyclerView;
    public final InputView inputView;
    public final ShineLoaderView loaderView;
    private final ConstraintLayout rootView;
    public final ConstraintLayout rootLayout;
    public final ToolbarView toolbarView;

    /**
     * bind passes the same root object for both ConstraintLayout parameters, so rootView and
     * rootLayout always refer to one view.
     */
    private FragmentAddressSearchBinding(ConstraintLayout constraintLayout, SheetRecyclerView sheetRecyclerView, InputView inputView, ShineLoaderView shineLoaderView, ConstraintLayout constraintLayout2, ToolbarView toolbarView) {
        this.rootView = constraintLayout;
        this.recyclerView = sheetRecyclerView;
        this.inputView = inputView;
        this.loaderView = shineLoaderView;
        this.rootLayout = constraintLayout2;
        this.toolbarView = toolbarView;
    }

    public static FragmentAddressSearchBinding bind(View view) {
        // id is reassigned before each lookup, so it always holds the most recent id tried. If the
        // InputView lookup returns null, for example, id still holds R.id.g when control falls
        // through to the throw.
        int id = R.id.f;
        SheetRecyclerView sheetRecyclerView = (SheetRecyclerView) ViewBindings.findChildViewById(view, id);
        if (sheetRecyclerView != null) {
            id = R.id.g;
            InputView inputView = (InputView) ViewBindings.findChildViewById(view, id);
            if (inputView != null) {
                id = R.id.h;
                ShineLoaderView shineLoaderView = (ShineLoaderView) ViewBindings.findChildViewById(view, id);
                if (shineLoaderView != null) {
                    // The root is cast only after three children were found. A root that is not a
                    // ConstraintLayout therefore fails with ClassCastException, not the
                    // missing-view exception, and only when those three lookups succeed.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    id = R.id.j;
                    ToolbarView toolbarView = (ToolbarView) ViewBindings.findChildViewById(view, id);
                    if (toolbarView != null) {
                        return new FragmentAddressSearchBinding(constraintLayout, sheetRecyclerView, inputView, shineLoaderView, constraintLayout, toolbarView);
                    }
                }
            }
        }
        // Every failed null check ends up here, and the resource name of the id that was tried
        // last becomes the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
