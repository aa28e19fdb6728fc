package ru.belnolor.components.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with one CardView root field, returned by getRoot, and no child views.
 */
public final class DialogDeliAlertBinding implements ViewBinding {
    private CardView rootCard;

    @Override
    public CardView getRoot() {
        return rootCard;
    }
}
