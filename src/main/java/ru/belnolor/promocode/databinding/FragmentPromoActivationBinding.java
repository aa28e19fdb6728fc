/*
 * Binds the promo code activation screen: a ConstraintLayout root holding a nav bar, button, text
 * view, edit text, progress view and toolbar. bind resolves six ids one after another, each only
 * once the previous one was found, and wraps the found nav bar view in its own nested binding. Any
 * absent child ends the chain and raises a NullPointerException naming that child's resource. Once
 * all six are found, the root is cast and every part is stored in final fields alongside it.
 */
package ru.belnolor.promocode.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.promocode.R;

public final class FragmentPromoActivationBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * View ID: R.id.a
     */
    @NonNull
    public final ViewNavBarDelibuttonBinding navBar;

    /**
     * View ID: R.id.c
     */
    @NonNull
    public final Button button;

    /**
     * View ID: R.id.d
     */
    @NonNull
    public final TextView textView;

    /**
     * View ID: R.id.e
     */
    @NonNull
    public final EditText editText;

    /**
     * View ID: R.id.f
     */
    @NonNull
    public final DeliProgressView progressView;

    /**
     * View ID: R.id.g
     */
    @NonNull
    public final DeliToolbar toolbar;

    private FragmentPromoActivationBinding(
            @NonNull ConstraintLayout root,
            @NonNull ViewNavBarDelibuttonBinding navBar,
            @NonNull Button button,
            @NonNull TextView textView,
            @NonNull EditText editText,
            @NonNull DeliProgressView progressView,
            @NonNull DeliToolbar toolbar
    ) {
        this.root = root;
        this.navBar = navBar;
        this.button = button;
        this.textView = textView;
        this.editText = editText;
        this.progressView = progressView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentPromoActivationBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            id = R.id.a;
            // Found as a plain View, then passed to ViewNavBarDelibuttonBinding.bind, so navBar
            // holds that nested binding, not the view itself.
            View viewB = ViewBindings.findChildViewById(view, id);
            if (viewB != null) {
                // The nested bind runs before the remaining ids are checked, so anything it throws
                // surfaces first, ahead of a miss further down.
                ViewNavBarDelibuttonBinding navBar = ViewNavBarDelibuttonBinding.bind(viewB);
                id = R.id.c;
                Button button = ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    id = R.id.d;
                    TextView textView = ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.e;
                        EditText editText = ViewBindings.findChildViewById(view, id);
                        if (editText != null) {
                            id = R.id.f;
                            DeliProgressView progressView = ViewBindings.findChildViewById(view, id);
                            if (progressView != null) {
                                id = R.id.g;
                                DeliToolbar toolbar = ViewBindings.findChildViewById(view, id);
                                if (toolbar != null) {
                                    // Reached only when all six lookups returned non-null; a root
                                    // that is not a ConstraintLayout fails this cast with a
                                    // ClassCastException.
                                    return new FragmentPromoActivationBinding((ConstraintLayout) view, navBar, button, textView, editText, progressView, toolbar);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns id into its full package:type/entry name for the message; an id
        // the Resources cannot resolve throws Resources.NotFoundException instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
