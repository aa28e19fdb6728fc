/*
 * Binds a text-area view tree. bind looks up a title text, an icon, an editable field and a
 * counter text under the given root, in that order, and wraps them with the root in a holder whose
 * public fields callers read directly. An absent view stops the lookups at that point and raises a
 * NullPointerException carrying that view's resource name.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentTextAreaBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView counterView;

    @NonNull
    public final AppCompatTextView titleView;

    /**
     * Arguments follow lookup order (title, icon, edit text, counter), not field declaration
     * order. titleView and counterView share a type, so swapping them would still compile.
     */
    private ComponentTextAreaBinding(@NonNull View rootView, @NonNull AppCompatTextView titleView,
            @NonNull AppCompatImageView iconView, @NonNull AppCompatEditText editText,
            @NonNull AppCompatTextView counterView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.editText = editText;
        this.counterView = counterView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentTextAreaBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, after any break, it holds exactly the ID
        // that came back null. For example, if only the counter is absent, the message names
        // R.id.P0.
        missingId: {
            id = R.id.W;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.u0;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.N0;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.P0;
            AppCompatTextView counterView = ViewBindings.findChildViewById(rootView, id);
            if (counterView == null) {
                break missingId;
            }

            return new ComponentTextAreaBinding(rootView, titleView, iconView, editText,
                    counterView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
