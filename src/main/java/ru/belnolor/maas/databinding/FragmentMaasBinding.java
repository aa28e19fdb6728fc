/*
 * Binds the inflated maas fragment layout to typed fields. bind makes nine required lookups under
 * the given root in a fixed order: two action buttons, a Group, four text views, a shine loader
 * and a nested stub view. It builds the binding only when every lookup succeeds. The first null
 * result stops the chain and leads to a NullPointerException naming that view's resource. The
 * nested stub is bound through ViewMaasStubBinding.bind, so views missing inside it surface as
 * that method's exception.
 */
package ru.belnolor.maas.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.maas.R;

public final class FragmentMaasBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ActionButton firstActionButton;

    public final ActionButton secondActionButton;

    public final Group group;

    public final TextView firstTextView;

    public final TextView secondTextView;

    public final TextView thirdTextView;

    public final TextView fourthTextView;

    public final ShineLoaderView shineLoaderView;

    /**
     * Holds the same object as rootView, the root cast to ConstraintLayout, so this field and
     * getRoot both give the fragment's top-level layout.
     */
    public final ConstraintLayout layout;

    /**
     * Binding for the nested stub layout, built from the child found under its own id; the stub's
     * image views are reached through this object.
     */
    public final ViewMaasStubBinding maasStub;

    private FragmentMaasBinding(ConstraintLayout rootView, ActionButton firstActionButton, ActionButton secondActionButton,
            Group group, TextView firstTextView, TextView secondTextView, TextView thirdTextView, TextView fourthTextView,
            ShineLoaderView shineLoaderView, ConstraintLayout layout, ViewMaasStubBinding maasStub) {
        this.rootView = rootView;
        this.firstActionButton = firstActionButton;
        this.secondActionButton = secondActionButton;
        this.group = group;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.shineLoaderView = shineLoaderView;
        this.layout = layout;
        this.maasStub = maasStub;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentMaasBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so when the chain breaks out of this block it
        // names the first view not found. For example, if both buttons and the group are found but
        // the first text view is not, the message carries the resource name of the id tried in the
        // fourth step.
        missingId: {
            id = R.id.a;
            // findChildViewById is generic and its result is assigned without a check, so a view
            // of another class under this id fails with ClassCastException rather than the
            // missing-view message.
            ActionButton firstActionButton = ViewBindings.findChildViewById(rootView, id);
            if (firstActionButton != null) {
                id = R.id.b;
                ActionButton secondActionButton = ViewBindings.findChildViewById(rootView, id);
                if (secondActionButton != null) {
                    id = R.id.c;
                    Group group = ViewBindings.findChildViewById(rootView, id);
                    if (group != null) {
                        id = R.id.d;
                        TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
                        if (firstTextView != null) {
                            id = R.id.e;
                            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
                            if (secondTextView != null) {
                                id = R.id.f;
                                TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
                                if (thirdTextView != null) {
                                    id = R.id.g;
                                    TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
                                    if (fourthTextView != null) {
                                        id = R.id.m;
                                        ShineLoaderView shineLoaderView = ViewBindings.findChildViewById(rootView, id);
                                        if (shineLoaderView != null) {
                                            // The root is cast only after the eight preceding
                                            // lookups succeed; a root that is not a
                                            // ConstraintLayout fails here with ClassCastException.
                                            ConstraintLayout layout = (ConstraintLayout) rootView;
                                            id = R.id.o;
                                            View stubView = ViewBindings.findChildViewById(rootView, id);
                                            if (stubView != null) {
                                                // If the stub's own children are missing, this call
                                                // throws and no fragment binding is built.
                                                ViewMaasStubBinding maasStub = ViewMaasStubBinding.bind(stubView);
                                                return new FragmentMaasBinding(layout, firstActionButton,
                                                        secondActionButton, group, firstTextView, secondTextView,
                                                        thirdTextView, fourthTextView, shineLoaderView, layout, maasStub);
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
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
