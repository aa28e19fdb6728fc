/*
 * Wraps a LinearLayout root without looking up any child ids. The root is exposed both through
 * getRoot and as the public linearLayout field, which hold the same object.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewFavoriteAddressesSpecialBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout linearLayout;

    private ViewFavoriteAddressesSpecialBinding(LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.linearLayout = linearLayout2;
    }

    public static ViewFavoriteAddressesSpecialBinding bind(View view) {
        // A null view is rejected here with a fixed "rootView" message. A non-null view that is
        // not a LinearLayout fails at the cast with ClassCastException.
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            return new ViewFavoriteAddressesSpecialBinding(linearLayout, linearLayout);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
