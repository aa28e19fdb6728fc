/*
 * Gives typed access to the six child views inside an action button layout: an overlay, a
 * container, a bubble, a Lottie animation, and the primary and secondary info views. The static
 * bind method looks up each child by id under the given root, in field order. At the first child
 * it cannot find, it throws a NullPointerException that names that child's id. Otherwise it hands
 * all six to the private constructor. A returned binding therefore always has every public field
 * non-null.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.button.ActionButtonBubbleView;
import ru.belnolor.deli_ui_kit.button.ActionButtonPrimaryInfoView;
import ru.belnolor.deli_ui_kit.button.ActionButtonSecondaryInfoView;

/**
 * Представляет иерархию внутренних представлений кнопки действия.
 */
public final class ViewActionButtonBinding implements ViewBinding {
    /**
     * The view passed to bind, returned unchanged by getRoot; unlike the children, it is never
     * looked up by id and only serves as the search scope.
     */
    @NonNull
    private final View rootView;

    /** Оверлей кнопки */
    @NonNull
    public final View overlayView;
    /** Контейнер кнопки */
    @NonNull
    public final FrameLayout container;
    /** Бабл кнопки */
    @NonNull
    public final ActionButtonBubbleView bubble;
    /** Внутренняя анимация */
    @NonNull
    public final LottieAnimationView animationView;
    /** Основная (первичная) область информации  */
    @NonNull
    public final ActionButtonPrimaryInfoView primaryInfo;
    /** Дополнительная (вторичная) область информации */
    @NonNull
    public final ActionButtonSecondaryInfoView secondaryInfo;

    /**
     * Private, so bind is the only way to get an instance, and its null checks cover every field
     * assigned here.
     */
    private ViewActionButtonBinding(
        @NonNull View rootView,
        @NonNull View overlayView,
        @NonNull FrameLayout container,
        @NonNull ActionButtonBubbleView bubble,
        @NonNull LottieAnimationView animationView,
        @NonNull ActionButtonPrimaryInfoView primaryInfo,
        @NonNull ActionButtonSecondaryInfoView secondaryInfo
    ) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.container = container;
        this.bubble = bubble;
        this.animationView = animationView;
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewActionButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_button_overlay;
            // The lookup casts its result to the variable's type, so a view with this id but of
            // another class throws ClassCastException here instead of reaching the null check.
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.action_button_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.action_button_bubble;
            ActionButtonBubbleView bubble = ViewBindings.findChildViewById(rootView, id);
            if (bubble == null) {
                break missingId;
            }

            id = R.id.action_button_animation;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.action_button_primary_info;
            ActionButtonPrimaryInfoView primaryInfo = ViewBindings.findChildViewById(rootView, id);
            if (primaryInfo == null) {
                break missingId;
            }

            id = R.id.action_button_secondary_info;
            ActionButtonSecondaryInfoView secondaryInfo = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInfo == null) {
                break missingId;
            }

            return new ViewActionButtonBinding(rootView, overlayView, container, bubble, animationView,
                    primaryInfo, secondaryInfo);
        }
        // getResourceName turns the numeric id into its resource name, which is appended to the
        // fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
