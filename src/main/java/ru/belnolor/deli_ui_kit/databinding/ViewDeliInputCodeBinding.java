/*
 * Binds a code input layout: an outer container, a first and a second cell, a Lottie animation and
 * an EditText for the code. bind looks them up by id under the given root in that order and throws
 * a NullPointerException naming the first one missing. A returned binding therefore has all five
 * fields non-null.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений поля ввода кода.
 */
public final class ViewDeliInputCodeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** Контейнер для полей ввода */
    @NonNull
    public final LinearLayout codeContainer;
    /** Первое поле ввода кода */
    @NonNull
    public final FrameLayout firstCell;
    /** Второе поле ввода кода */
    @NonNull
    public final FrameLayout secondCell;
    /** Анимация */
    @NonNull
    public final LottieAnimationView animationView;
    /** Поле ввода кода */
    @NonNull
    public final EditText codeField;

    /**
     * firstCell and secondCell are both FrameLayout, so their argument order is not checked by the
     * compiler and must match bind.
     */
    private ViewDeliInputCodeBinding(
        @NonNull View rootView,
        @NonNull LinearLayout codeContainer,
        @NonNull FrameLayout firstCell,
        @NonNull FrameLayout secondCell,
        @NonNull LottieAnimationView animationView,
        @NonNull EditText codeField
    ) {
        this.rootView = rootView;
        this.codeContainer = codeContainer;
        this.firstCell = firstCell;
        this.secondCell = secondCell;
        this.animationView = animationView;
        this.codeField = codeField;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * If both cells are absent, the first cell is checked first, so its id is the one reported. A
     * view found with the right id but of another type fails with ClassCastException at its
     * assignment rather than at the null check.
     */
    @NonNull
    public static ViewDeliInputCodeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.code_input_container;
            LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
            if (codeContainer == null) {
                break missingId;
            }

            id = R.id.code_input_first_cell;
            FrameLayout firstCell = ViewBindings.findChildViewById(rootView, id);
            if (firstCell == null) {
                break missingId;
            }

            id = R.id.code_input_second_cell;
            FrameLayout secondCell = ViewBindings.findChildViewById(rootView, id);
            if (secondCell == null) {
                break missingId;
            }

            id = R.id.code_input_animation;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.code_input_field;
            EditText codeField = ViewBindings.findChildViewById(rootView, id);
            if (codeField == null) {
                break missingId;
            }

            return new ViewDeliInputCodeBinding(rootView, codeContainer, firstCell, secondCell, animationView,
                    codeField);
        }
        // Runs only after a break; id still holds the failing lookup's id, converted here to its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
