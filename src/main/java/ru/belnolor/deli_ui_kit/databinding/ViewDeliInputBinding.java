/*
 * Binds an input field layout with nine required children: a container, an icon, a Lottie
 * animation, a spacer, a label, an inner layout, helper text, the EditText itself and a character
 * counter. bind looks them up by id under the given root in that order. At the first one missing,
 * it throws a NullPointerException carrying its resource name. Otherwise the private constructor
 * stores them, so every public field of a returned binding is non-null.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений поля ввода.
 */
public final class ViewDeliInputBinding implements ViewBinding {
    /**
     * The view given to bind, returned unchanged by getRoot; it is the search scope and is never
     * looked up by id.
     */
    @NonNull
    private final View rootView;

    /** Контейнер поля ввода */
    @NonNull
    public final FrameLayout inputContainer;
    /** Иконка поля ввода */
    @NonNull
    public final ImageView inputIcon;
    /** Анимация */
    @NonNull
    public final LottieAnimationView animationView;
    /** Отступ */
    @NonNull
    public final Space spacer;
    /** Текст метки */
    @NonNull
    public final TextView labelText;
    /** Контейнер для поля ввода и иконки */
    @NonNull
    public final ConstraintLayout inputLayout;
    /** Поле для отображения вспомогательного текста */
    @NonNull
    public final TextView helperText;
    /** Поле ввода текста */
    @NonNull
    public final EditText inputField;
    /** Счетчик символов */
    @NonNull
    public final TextView counterText;

    /**
     * Argument order must match bind. The label, helper and counter are all TextView, so swapping
     * two of them would compile and silently show text in the wrong view.
     */
    private ViewDeliInputBinding(
        @NonNull View rootView,
        @NonNull FrameLayout inputContainer,
        @NonNull ImageView inputIcon,
        @NonNull LottieAnimationView animationView,
        @NonNull Space spacer,
        @NonNull TextView labelText,
        @NonNull ConstraintLayout inputLayout,
        @NonNull TextView helperText,
        @NonNull EditText inputField,
        @NonNull TextView counterText
    ) {
        this.rootView = rootView;
        this.inputContainer = inputContainer;
        this.inputIcon = inputIcon;
        this.animationView = animationView;
        this.spacer = spacer;
        this.labelText = labelText;
        this.inputLayout = inputLayout;
        this.helperText = helperText;
        this.inputField = inputField;
        this.counterText = counterText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookups run in field order, which decides what is reported. If both the label and the
     * counter are missing, the label is checked first, so the message names the label and the
     * counter is never tried.
     */
    @NonNull
    public static ViewDeliInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each search so that a break leaves it on the id of the view that
            // was not found.
            id = R.id.input_container;
            FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.input_icon;
            ImageView inputIcon = ViewBindings.findChildViewById(rootView, id);
            if (inputIcon == null) {
                break missingId;
            }

            id = R.id.input_animation;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.input_spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.input_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.input_layout;
            ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.input_helper_text;
            TextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = R.id.input_field;
            // The lookup casts to EditText, so a view with this id of another class throws
            // ClassCastException here rather than reaching the null check.
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.input_counter;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            return new ViewDeliInputBinding(rootView, inputContainer, inputIcon, animationView, spacer,
                    labelText, inputLayout, helperText, inputField, counterText);
        }
        // Runs only after a break; the missing view's resource name is appended to the fixed
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
