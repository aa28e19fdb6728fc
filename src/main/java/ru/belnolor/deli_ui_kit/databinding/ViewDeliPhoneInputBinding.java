/*
 * Binds a phone number input: a container, a flag icon, a spacer, a country container with an
 * arrow and a code text, a hint, an inner layout, and a MaskedEditText for the number. bind
 * searches for all nine children under the given root in that order. It throws a
 * NullPointerException naming the first one absent; otherwise it passes them all to the private
 * constructor. Every public field of a returned binding is therefore non-null.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.phone_input.masked.MaskedEditText;

/**
 * Представляет иерархию внутренних представлений поля ввода номера телефона.
 */
public final class ViewDeliPhoneInputBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** Контейнер поля ввода телефона */
    @NonNull
    public final FrameLayout phoneContainer;
    /** Иконка флага страны */
    @NonNull
    public final ImageView flagIcon;
    /**
     * Space bound from the spacer id; like the other fields, it is set only through bind and is
     * non-null once bind returns.
     */
    @NonNull
    public final Space spacer;
    /** Контейнер выбора страны */
    @NonNull
    public final LinearLayout countryContainer;
    /** Иконка стрелки */
    @NonNull
    public final ImageView arrowIcon;
    /** Код страны */
    @NonNull
    public final TextView codeText;
    /** Плейсхолдер поля ввода */
    @NonNull
    public final TextView hintText;
    /** Основной контейнер для поля ввода */
    @NonNull
    public final ConstraintLayout phoneLayout;
    /** Поле ввода номера телефона */
    @NonNull
    public final MaskedEditText phoneField;

    /**
     * Parameters of equal type must stay in bind's order: the flag and arrow are both ImageView,
     * and the code and hint are both TextView.
     */
    private ViewDeliPhoneInputBinding(
        @NonNull View rootView,
        @NonNull FrameLayout phoneContainer,
        @NonNull ImageView flagIcon,
        @NonNull Space spacer,
        @NonNull LinearLayout countryContainer,
        @NonNull ImageView arrowIcon,
        @NonNull TextView codeText,
        @NonNull TextView hintText,
        @NonNull ConstraintLayout phoneLayout,
        @NonNull MaskedEditText phoneField
    ) {
        this.rootView = rootView;
        this.phoneContainer = phoneContainer;
        this.flagIcon = flagIcon;
        this.spacer = spacer;
        this.countryContainer = countryContainer;
        this.arrowIcon = arrowIcon;
        this.codeText = codeText;
        this.hintText = hintText;
        this.phoneLayout = phoneLayout;
        this.phoneField = phoneField;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookup order sets which id is reported: with the flag and the hint both missing, the flag is
     * checked first and named in the message.
     */
    @NonNull
    public static ViewDeliPhoneInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before every lookup, so a break leaves it on the view that was not
            // found.
            id = R.id.phone_input_container;
            FrameLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.phone_input_flag;
            ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
            if (flagIcon == null) {
                break missingId;
            }

            id = R.id.phone_input_spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.phone_input_country_container;
            LinearLayout countryContainer = ViewBindings.findChildViewById(rootView, id);
            if (countryContainer == null) {
                break missingId;
            }

            id = R.id.phone_input_arrow;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.phone_input_code;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = R.id.phone_input_hint;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.phone_input_layout;
            ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.phone_input_field;
            // The lookup casts to MaskedEditText, so a plain EditText with this id throws
            // ClassCastException here instead of failing the null check.
            MaskedEditText phoneField = ViewBindings.findChildViewById(rootView, id);
            if (phoneField == null) {
                break missingId;
            }

            return new ViewDeliPhoneInputBinding(rootView, phoneContainer, flagIcon, spacer, countryContainer,
                    arrowIcon, codeText, hintText, phoneLayout, phoneField);
        }
        // Runs only after a break; the missing id's resource name is appended to the fixed
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
