/*
 * Binds the primary info area of an action button: leading and trailing icons and spaces, a title,
 * a subtitle, a badge icon and badge text, and an arrow icon. bind looks up all nine children
 * under the given root in a fixed order. It stops at the first one absent and throws a
 * NullPointerException with that view's resource name; otherwise it builds the binding through the
 * private constructor. Callers can use every public field without null checks. The binding holds
 * only these references and no other state.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений {@code ru.belnolor.deli_ui_kit.button.ActionButtonPrimaryInfoView}.
 */
public final class ViewActionButtonPrimaryInfoBinding implements ViewBinding {
    /**
     * The view passed to bind, returned as-is by getRoot; it is the search scope for the children
     * and is not looked up itself.
     */
    @NonNull
    private final View rootView;

    /** Иконка слева */
    @NonNull
    public final AppCompatImageView leadingIcon;
    /** Иконка справа */
    @NonNull
    public final AppCompatImageView trailingIcon;
    /** Пространство слева */
    @NonNull
    public final Space leadingSpace;
    /** Пространство справа */
    @NonNull
    public final Space trailingSpace;
    /** Основной заголовок */
    @NonNull
    public final TextView titleText;
    /** Подзаголовок */
    @NonNull
    public final TextView subtitleText;
    /** Иконка бейджа */
    @NonNull
    public final AppCompatImageView badgeIcon;
    /** Иконка со стрелочкой */
    @NonNull
    public final AppCompatImageView arrowIcon;
    /** Текст бейджа */
    @NonNull
    public final TextView badgeText;

    /**
     * Argument order must match the call in bind. Several parameters share a type (four
     * AppCompatImageView, three TextView, two Space), so swapped arguments would still compile and
     * silently bind the wrong views.
     */
    private ViewActionButtonPrimaryInfoBinding(
        @NonNull View rootView,
        @NonNull AppCompatImageView leadingIcon,
        @NonNull AppCompatImageView trailingIcon,
        @NonNull Space leadingSpace,
        @NonNull Space trailingSpace,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull AppCompatImageView badgeIcon,
        @NonNull AppCompatImageView arrowIcon,
        @NonNull TextView badgeText
    ) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.leadingSpace = leadingSpace;
        this.trailingSpace = trailingSpace;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeIcon = badgeIcon;
        this.arrowIcon = arrowIcon;
        this.badgeText = badgeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookup order decides which id is reported: if both the title and the badge text are absent,
     * the title is checked first, so the message names the title and the badge text is never
     * tried.
     */
    @NonNull
    public static ViewActionButtonPrimaryInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before every lookup, so whenever a break leaves the block it holds
            // the id of the view that was not found.
            id = R.id.primary_info_leading_icon;
            // The lookup casts to the declared type, so a view with this id that is not an
            // AppCompatImageView throws ClassCastException here rather than failing the null
            // check.
            AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = R.id.primary_info_trailing_icon;
            AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) {
                break missingId;
            }

            id = R.id.primary_info_leading_space;
            Space leadingSpace = ViewBindings.findChildViewById(rootView, id);
            if (leadingSpace == null) {
                break missingId;
            }

            id = R.id.primary_info_trailing_space;
            Space trailingSpace = ViewBindings.findChildViewById(rootView, id);
            if (trailingSpace == null) {
                break missingId;
            }

            id = R.id.primary_info_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.primary_info_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.primary_info_badge_icon;
            AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.primary_info_arrow_icon;
            AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.primary_info_badge_text;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            return new ViewActionButtonPrimaryInfoBinding(rootView, leadingIcon, trailingIcon, leadingSpace,
                    trailingSpace, titleText, subtitleText, badgeIcon, arrowIcon, badgeText);
        }
        // Runs only after a break; the resource name of the missing id is appended to the fixed
        // message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
