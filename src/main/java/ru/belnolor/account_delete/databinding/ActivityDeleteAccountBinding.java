package ru.belnolor.account_delete.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.account_delete.R;
import ru.belnolor.components.view.DeliProgressView;

/** The account deletion screen: its dialogs open over it; the lock loader covers it while a request runs. */
public final class ActivityDeleteAccountBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final DeliProgressView lockLoader;

    private ActivityDeleteAccountBinding(@NonNull FrameLayout rootView, @NonNull DeliProgressView lockLoader) {
        this.rootView = rootView;
        this.lockLoader = lockLoader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
        int id = R.id.lock_loader;
        DeliProgressView lockLoader = ViewBindings.findChildViewById(rootView, id);
        if (lockLoader == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivityDeleteAccountBinding((FrameLayout) rootView, lockLoader);
    }
}
