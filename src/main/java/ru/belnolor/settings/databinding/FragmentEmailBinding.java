/*
 * Binds the settings email screen, whose ConstraintLayout root holds a nav bar, an
 * AutoFitEditText, a progress view, a button and a toolbar. bind walks these ids in order,
 * stopping at the first child not found and throwing with that id's resource name, so a layout
 * change that drops or renames one shows up as a crash at bind time. The nav bar view is wrapped
 * in its own nested binding before the rest are checked.
 */
package ru.belnolor.settings.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.edittext.AutoFitEditText;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.settings.R;

public final class FragmentEmailBinding implements ViewBinding {

    /**
     * The same view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * View ID: R.id.a
     */
    @NonNull
    public final ViewNavBarDelibuttonBinding navBar;

    /**
     * View ID: R.id.b
     */
    @NonNull
    public final AutoFitEditText editText;

    /**
     * View ID: R.id.c
     */
    @NonNull
    public final DeliProgressView progressView;

    /**
     * View ID: R.id.d
     */
    @NonNull
    public final Button button;

    /**
     * View ID: R.id.e
     */
    @NonNull
    public final DeliToolbar toolbar;

    private FragmentEmailBinding(
            @NonNull ConstraintLayout root,
            @NonNull ViewNavBarDelibuttonBinding navBar,
            @NonNull AutoFitEditText editText,
            @NonNull DeliProgressView progressView,
            @NonNull Button button,
            @NonNull DeliToolbar toolbar
    ) {
        this.root = root;
        this.navBar = navBar;
        this.editText = editText;
        this.progressView = progressView;
        this.button = button;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentEmailBinding bind(@NonNull View view) {
        int id;
        // Labelled block: every miss falls through to the break, leaving id at the failed lookup.
        // For example, when the button at R.id.d is absent, id is R.id.d and the message names it.
        missingId:
        {
            id = R.id.a;
            View viewB = ViewBindings.findChildViewById(view, id);
            if (viewB != null) {
                // navBar stores the nested binding made from the found view, not the view itself.
                ViewNavBarDelibuttonBinding navBar = ViewNavBarDelibuttonBinding.bind(viewB);
                id = R.id.b;
                AutoFitEditText editText = ViewBindings.findChildViewById(view, id);
                if (editText != null) {
                    id = R.id.c;
                    DeliProgressView progressView = ViewBindings.findChildViewById(view, id);
                    if (progressView != null) {
                        id = R.id.d;
                        Button button = ViewBindings.findChildViewById(view, id);
                        if (button != null) {
                            id = R.id.e;
                            DeliToolbar toolbar = ViewBindings.findChildViewById(view, id);
                            if (toolbar != null) {
                                // The root cast happens only here, after all five children were
                                // found.
                                return new FragmentEmailBinding((ConstraintLayout) view, navBar, editText, progressView, button, toolbar);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
