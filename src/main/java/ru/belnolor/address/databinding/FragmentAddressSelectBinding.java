/*
 * Binds a ConstraintLayout root to fourteen required descendants, including a Chip32, a
 * ListActionsView, a RecyclerView, a ToolbarView, a LocationView, an AddressSelectResultView, a
 * ShineLoaderView, four FrameLayouts and two untyped Views, and exposes each as a public final
 * field. The static bind method checks the ids one after another in a single nested chain. It
 * returns a binding only if all fourteen are present, and otherwise throws naming the first id
 * that came back null. The root is cast and stored both as the private rootView behind getRoot and
 * as the public rootLayout. The constructor is private, so bind is the only entry point.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;
import ru.belnolor.address.ui.select.view.AddressSelectResultView;
import ru.belnolor.components.view.LocationView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.components.view.actions_group.ListActionsView;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.design_system.components.chip_32.Chip32;

public final class FragmentAddressSelectBinding implements ViewBinding {
    public final Chip32 chip;
    /**
     * This is a descendant found by id. It is not the root, which is held separately in rootView
     * and rootLayout.
     */
    public final ConstraintLayout constraintLayout;
    public final ListActionsView listActionsView;
    public final RecyclerView recyclerView;
    public final ToolbarView toolbarView;
    public final LocationView locationView;
    public final FrameLayout firstFrameLayout;
    /**
     * Declared as plain View, so the layout may place any view type under this id without a cast
     * failing in bind.
     */
    public final View firstView;
    public final FrameLayout secondFrameLayout;
    public final AddressSelectResultView resultView;
    private final ConstraintLayout rootView;
    /**
     * This is the same object as rootView, since bind passes the cast root for both parameters.
     */
    public final ConstraintLayout rootLayout;
    public final FrameLayout thirdFrameLayout;
    public final FrameLayout fourthFrameLayout;
    public final AppCompatTextView textView;
    public final View secondView;
    public final ShineLoaderView loaderView;

    /**
     * The parameter order here differs from the field order above. In bind, the first and twelfth
     * arguments are both the cast root, and every other argument is a distinct lookup result.
     */
    private FragmentAddressSelectBinding(ConstraintLayout constraintLayout, Chip32 chip32, ConstraintLayout constraintLayout2, ListActionsView listActionsView, RecyclerView recyclerView, ToolbarView toolbarView, LocationView locationView, FrameLayout frameLayout, View view, FrameLayout frameLayout2, AddressSelectResultView addressSelectResultView, ConstraintLayout constraintLayout3, FrameLayout frameLayout3, FrameLayout frameLayout4, AppCompatTextView appCompatTextView, View view2, ShineLoaderView shineLoaderView) {
        this.rootView = constraintLayout;
        this.chip = chip32;
        this.constraintLayout = constraintLayout2;
        this.listActionsView = listActionsView;
        this.recyclerView = recyclerView;
        this.toolbarView = toolbarView;
        this.locationView = locationView;
        this.firstFrameLayout = frameLayout;
        this.firstView = view;
        this.secondFrameLayout = frameLayout2;
        this.resultView = addressSelectResultView;
        this.rootLayout = constraintLayout3;
        this.thirdFrameLayout = frameLayout3;
        this.fourthFrameLayout = frameLayout4;
        this.textView = appCompatTextView;
        this.secondView = view2;
        this.loaderView = shineLoaderView;
    }

    public static FragmentAddressSelectBinding bind(View view) {
        View firstView;
        View secondView;
        // id is updated before every lookup, including the two done inside if conditions, so the
        // final throw always names the id that was tried last.
        int id = R.id.k;
        Chip32 chip32 = (Chip32) ViewBindings.findChildViewById(view, id);
        if (chip32 != null) {
            id = R.id.l;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.m;
                ListActionsView listActionsView = (ListActionsView) ViewBindings.findChildViewById(view, id);
                if (listActionsView != null) {
                    id = R.id.n;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = R.id.o;
                        ToolbarView toolbarView = (ToolbarView) ViewBindings.findChildViewById(view, id);
                        if (toolbarView != null) {
                            id = R.id.r;
                            LocationView locationView = (LocationView) ViewBindings.findChildViewById(view, id);
                            if (locationView != null) {
                                id = R.id.s;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                // The assignment to id sits inside the condition, so it runs
                                // before the untyped lookup. Because && short-circuits, that
                                // lookup and the id change happen only when frameLayout was found,
                                // and a missing frameLayout is reported as R.id.s.
                                if (frameLayout != null && (firstView = ViewBindings.findChildViewById(view, (id = R.id.t))) != null) {
                                    id = R.id.u;
                                    FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                    if (frameLayout2 != null) {
                                        id = R.id.v;
                                        AddressSelectResultView addressSelectResultView = (AddressSelectResultView) ViewBindings.findChildViewById(view, id);
                                        if (addressSelectResultView != null) {
                                            // The root is cast only after nine lookups succeed. A
                                            // non-ConstraintLayout root therefore throws
                                            // ClassCastException at this point rather than the
                                            // missing-view exception.
                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                                            id = R.id.x;
                                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                            if (frameLayout3 != null) {
                                                id = R.id.y;
                                                FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                if (frameLayout4 != null) {
                                                    id = R.id.B;
                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                    // This follows the same inline pattern: id becomes
                                                    // R.id.C only if the text view was found. A missing
                                                    // text view is reported as R.id.B, and a missing
                                                    // second view as R.id.C.
                                                    if (appCompatTextView != null && (secondView = ViewBindings.findChildViewById(view, (id = R.id.C))) != null) {
                                                        id = R.id.F;
                                                        ShineLoaderView shineLoaderView = (ShineLoaderView) ViewBindings.findChildViewById(view, id);
                                                        if (shineLoaderView != null) {
                                                            return new FragmentAddressSelectBinding(constraintLayout2, chip32, constraintLayout, listActionsView, recyclerView, toolbarView, locationView, frameLayout, firstView, frameLayout2, addressSelectResultView, constraintLayout2, frameLayout3, frameLayout4, appCompatTextView, secondView, shineLoaderView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached whenever any null check in the chain fails, and id then holds the
        // failing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
