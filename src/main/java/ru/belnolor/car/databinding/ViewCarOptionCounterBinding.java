/*
 * Binds a root of any View type that holds one required AppCompatTextView; bind returns a new
 * instance holding both, or throws a NullPointerException naming the missing text view's entry.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;

/**
 * Вью со счётчиком опций
 */
public final class ViewCarOptionCounterBinding implements ViewBinding {

    /**
     * Текст счётчика
     */
    public final AppCompatTextView counterText;

    /**
     * Stored uncast, so getRoot returns whatever view bind received.
     */
    private final View rootView;

    private ViewCarOptionCounterBinding(
        View rootView,
        AppCompatTextView counterText
    ) {
        this.rootView = rootView;
        this.counterText = counterText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewCarOptionCounterBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.I;
            AppCompatTextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText != null) {
                return new ViewCarOptionCounterBinding(rootView, counterText);
            }
            // Reached only when the counter text lookup returned null.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
