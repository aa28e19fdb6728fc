/*
 * Binds the settings screen, exposing its text view, recycler view, progress view and toolbar
 * under a ConstraintLayout root. It has no nested nav bar binding; bind checks the four ids in
 * order and throws on the first one absent, naming it.
 */
package ru.belnolor.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.settings.R;

public final class FragmentSettingsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * View ID: R.id.j
     */
    @NonNull
    public final TextView textView;

    /**
     * View ID: R.id.k
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * View ID: R.id.l
     */
    @NonNull
    public final DeliProgressView progressView;

    /**
     * View ID: R.id.m
     */
    @NonNull
    public final DeliToolbar toolbar;

    private FragmentSettingsBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView textView,
            @NonNull RecyclerView recyclerView,
            @NonNull DeliProgressView progressView,
            @NonNull DeliToolbar toolbar
    ) {
        this.root = root;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.progressView = progressView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            // Each lookup searches beneath view, not view itself, so an id set only on the root is
            // not found.
            id = R.id.j;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.k;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.l;
                    DeliProgressView progressView = ViewBindings.findChildViewById(view, id);
                    if (progressView != null) {
                        id = R.id.m;
                        DeliToolbar toolbar = ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            // All four children were found; the root is cast and stored alongside
                            // them, and a root of another type throws ClassCastException here.
                            return new FragmentSettingsBinding((ConstraintLayout) view, textView, recyclerView, progressView, toolbar);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break, with id still holding the lookup that returned null, for
        // example R.id.l if the progress view is missing after the text and recycler views were
        // found.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
