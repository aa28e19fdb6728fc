/*
 * Binds an action card whose root is a CardView. Its children are a content layout, start and end
 * guidelines, an icon container, an icon image, a Lottie animation, a text container, leading and
 * trailing images, a title and a subtitle. bind looks up these eleven children by id under the
 * root and throws a NullPointerException naming the first one missing. It also casts the root
 * itself to CardView, using it both as the root and as the cardView field. getRoot returns the
 * CardView type, so callers need no cast.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.deli_ui_kit.R;

/**
 * Представляет иерархию внутренних представлений карточки действия.
 */
public final class ViewDeliActionBinding implements ViewBinding {
    /**
     * Typed as CardView rather than View, which lets getRoot narrow its return type.
     */
    @NonNull
    private final CardView rootView;

    /** Контейнер содержимого */
    @NonNull
    public final LinearLayout contentLayout;
    /** Начальная граница для текста и опциональных изображений */
    @NonNull
    public final Guideline startGuideline;
    /** Конечная граница для текста и опциональных изображений */
    @NonNull
    public final Guideline endGuideline;
    /** Контейнер для картинки */
    @NonNull
    public final FrameLayout iconContainer;
    /** {@link ImageView} для отображения основной картинки */
    @NonNull
    public final ImageView iconImage;
    /** Анимация */
    @NonNull
    public final LottieAnimationView animationView;
    /** Основная карточка */
    @NonNull
    public final CardView cardView;
    /** Контейнер для текста и опциональных изображений */
    @NonNull
    public final ConstraintLayout textContainer;
    /** {@link ImageView} для отображения изображения слева от текста */
    @NonNull
    public final ImageView leadingImage;
    /** {@link ImageView} для отображения изображения справа от текста */
    @NonNull
    public final ImageView trailingImage;
    /** {@link TextView} для заголовка */
    @NonNull
    public final TextView titleText;
    /** {@link TextView} для дополнительного текста */
    @NonNull
    public final TextView subtitleText;

    /**
     * bind passes the same object as rootView and cardView, so these two fields always refer to
     * the one root card.
     */
    private ViewDeliActionBinding(
        @NonNull CardView rootView,
        @NonNull LinearLayout contentLayout,
        @NonNull Guideline startGuideline,
        @NonNull Guideline endGuideline,
        @NonNull FrameLayout iconContainer,
        @NonNull ImageView iconImage,
        @NonNull LottieAnimationView animationView,
        @NonNull CardView cardView,
        @NonNull ConstraintLayout textContainer,
        @NonNull ImageView leadingImage,
        @NonNull ImageView trailingImage,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.iconContainer = iconContainer;
        this.iconImage = iconImage;
        this.animationView = animationView;
        this.cardView = cardView;
        this.textContainer = textContainer;
        this.leadingImage = leadingImage;
        this.trailingImage = trailingImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Covariant override: the ViewBinding contract declares View, and this one returns CardView.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Accepts any View but needs a CardView root. The cast further down throws ClassCastException
     * otherwise, and it runs only after the first six lookups have succeeded, so a non-card root
     * with a missing content layout reports the missing id instead.
     */
    @NonNull
    public static ViewDeliActionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup, so after a break it names the view that was not
            // found.
            id = R.id.deli_action_content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.deli_action_start_guideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.deli_action_end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.deli_action_icon_container;
            FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.deli_action_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.deli_action_animation;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            // The card is the root itself, not a child, so it is cast rather than looked up: the
            // lookup helper searches only below the root and would not return the root by its id.
            // No null check is needed, because the root is non-null.
            CardView cardView = (CardView) rootView;

            id = R.id.deli_action_text_container;
            ConstraintLayout textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

            id = R.id.deli_action_leading_image;
            ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
            if (leadingImage == null) {
                break missingId;
            }

            id = R.id.deli_action_trailing_image;
            ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
            if (trailingImage == null) {
                break missingId;
            }

            id = R.id.deli_action_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.deli_action_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast again here; this and cardView are the same instance.
            return new ViewDeliActionBinding((CardView) rootView, contentLayout, startGuideline, endGuideline,
                    iconContainer, iconImage, animationView, cardView, textContainer, leadingImage, trailingImage,
                    titleText, subtitleText);
        }
        // Runs only after a break; getResourceName turns the failing id into a readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
