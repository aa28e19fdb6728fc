/*
 * Binds a dialog layout whose FrameLayout root holds a Button, a TextView, a
 * DeliCirclesAnimatedView and an ImageView. bind looks the four children up by id in the order
 * R.id.a, R.id.b, R.id.c, R.id.e and, when all are present, builds the binding with the root also
 * stored as container; getRoot returns the root.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;
import ru.belnolor.components.view.DeliCirclesAnimatedView;

public final class DialogCarInteractionBinding implements ViewBinding {
    private final FrameLayout rootLayout;

    public final Button actionButton;

    public final TextView messageText;

    public final DeliCirclesAnimatedView circlesView;

    public final ImageView iconImage;

    public final FrameLayout container;

    private DialogCarInteractionBinding(FrameLayout rootLayout, Button actionButton, TextView messageText,
            DeliCirclesAnimatedView circlesView, ImageView iconImage, FrameLayout container) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.messageText = messageText;
        this.circlesView = circlesView;
        this.iconImage = iconImage;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static DialogCarInteractionBinding bind(View rootView) {
        int id;
        missingId: {
            // Each lookup first records its id, so a break leaves id on the child that was not
            // found. If R.id.c is absent, for instance, the message names R.id.c and R.id.e is
            // never searched.
            id = R.id.a;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = R.id.b;
                TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (messageText != null) {
                    id = R.id.c;
                    DeliCirclesAnimatedView circlesView = (DeliCirclesAnimatedView) ViewBindings.findChildViewById(rootView, id);
                    if (circlesView != null) {
                        id = R.id.e;
                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            // container is the root itself, cast without a lookup, so it and
                            // getRoot return one FrameLayout; a root of another type throws
                            // ClassCastException here.
                            FrameLayout container = (FrameLayout) rootView;
                            return new DialogCarInteractionBinding((FrameLayout) rootView, actionButton, messageText, circlesView, iconImage, container);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
