/*
 * Binds a timer layout whose ConstraintLayout root holds four AppCompatTextViews, a plain TextView
 * and two AppCompatImageViews. bind walks seven id lookups in a fixed order, nesting one null
 * check per view. Only when all seven succeed does it pass them with the root to the private
 * constructor, and getRoot returns that root. The first lookup that yields null stops the walk,
 * and bind throws a NullPointerException naming that id's resource.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;

public final class ViewChallengeShakerTimerBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppCompatTextView titleText;

    public final AppCompatImageView icon;

    public final AppCompatTextView timerText;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    public final TextView hintText;

    public final AppCompatImageView badgeIcon;

    private ViewChallengeShakerTimerBinding(ConstraintLayout rootLayout, AppCompatTextView titleText, AppCompatImageView icon,
            AppCompatTextView timerText, AppCompatTextView labelText, AppCompatTextView valueText, TextView hintText,
            AppCompatImageView badgeIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.icon = icon;
        this.timerText = timerText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.badgeIcon = badgeIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ViewChallengeShakerTimerBinding bind(View rootView) {
        int id;
        // Because id is reassigned just before each lookup, a break leaves it holding the failing
        // id. For example, if R.id.d, R.id.x and R.id.D resolve but R.id.E does not, the error
        // names R.id.E and the last three ids are never searched.
        missingId: {
            id = R.id.d;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.x;
                AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.D;
                    AppCompatTextView timerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (timerText != null) {
                        id = R.id.E;
                        AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelText != null) {
                            id = R.id.F;
                            AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueText != null) {
                                id = R.id.G;
                                // This view is cast to TextView, not AppCompatTextView, so any
                                // TextView subclass in the layout is accepted here; the other text
                                // views must be AppCompatTextView or a ClassCastException is
                                // thrown.
                                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (hintText != null) {
                                    id = R.id.H;
                                    AppCompatImageView badgeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (badgeIcon != null) {
                                        return new ViewChallengeShakerTimerBinding((ConstraintLayout) rootView, titleText, icon, timerText, labelText, valueText, hintText, badgeIcon);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its package, type and entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
