/*
 * Describes the primary-button variants of the design system as immutable descriptions that a
 * button composable renders. The sealed base class takes four separate style choices, bundles them
 * into one ButtonStyle, and passes that to ButtonUiData together with the size, the left, text and
 * right slot configurations, the component state, the padding and the action. Each subclass fixes
 * some of these values for its size and exposes the rest as constructor parameters, so callers
 * pick a variant rather than a loose mix of styles.
 */
package ru.belnolor.design_system.compose.buttons.primary

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.size.ButtonSize
import ru.belnolor.design_system.compose.buttons.styles.ButtonBackgroundStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonLoaderStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonTextStyle
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Parameters without defaults (size, textStyle, contentStyle, loaderStyle) must be supplied by
 * every subclass. The default padding of PaddingValues() is zero on all sides, and a null slot
 * configuration leaves that slot unset in ButtonUiData.
 */
@Immutable
sealed class PrimaryButtonUiData(
    override val size: ButtonSize,
    private val textStyle: ButtonTextStyle,
    private val contentStyle: ButtonContentStyle,
    private val backgroundStyle: ButtonBackgroundStyle = ButtonBackgroundStyle.Primary,
    private val loaderStyle: ButtonLoaderStyle,
    override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
    override val textConfiguration: ButtonUiData.TextConfiguration? = null,
    override val rightConfiguration: ButtonUiData.RightConfiguration? = null,
    override val componentState: ComponentState = ComponentState.Normal,
    override val contentPadding: PaddingValues = PaddingValues(),
    override val uiAction: UiAction? = null,
) : ButtonUiData(
        size,
        ButtonStyle(
            contentStyle = contentStyle,
            textStyle = textStyle,
            loaderStyle = loaderStyle,
            backgroundStyle = backgroundStyle,
        ),
        leftConfiguration,
        textConfiguration,
        rightConfiguration,
        componentState,
        contentPadding,
        uiAction,
    ) {

    /**
     * Hands the parent fixed values: Big size, Big text style and Primary content, background and
     * loader styles. The constructor takes no arguments, so nothing a caller supplies reaches the
     * parent's ButtonStyle.
     */
    @Immutable
    class Icon protected constructor() : PrimaryButtonUiData(
        size = ButtonSize.Big,
        textStyle = ButtonTextStyle.Big,
        contentStyle = ButtonContentStyle.Primary,
        backgroundStyle = ButtonBackgroundStyle.Primary,
        loaderStyle = ButtonLoaderStyle.Primary,
    ) {
        /**
         * The private fields here are separate from the base class's private constructor
         * parameters of the same names; they are read only by this class's toString, equals and
         * hashCode.
         */
        private lateinit var image: ComponentIcon.Image
        private lateinit var contentStyle: ButtonContentStyle
        /**
         * Overrides the inherited property with a setter that only this class can reach, so
         * outside code reads it but cannot change it.
         */
        override lateinit var componentState: ComponentState
            private set
        override lateinit var contentPadding: PaddingValues
            private set
        private lateinit var backgroundStyle: ButtonBackgroundStyle
        /**
         * Unlike the lateinit fields, this one starts as null and can be read without being
         * assigned first.
         */
        override var uiAction: UiAction? = null
            private set

        override fun toString(): String {
            return "Icon(" +
                    "image=$image, " +
                    "contentStyle=$contentStyle, " +
                    "componentState=$componentState, " +
                    "contentPadding=$contentPadding, " +
                    "backgroundStyle=$backgroundStyle, " +
                    "uiAction=$uiAction" +
                    ")"
        }

        /**
         * Compares the same six fields that toString prints and hashCode combines, so two
         * instances that are equal here also produce equal hash codes.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Icon) return false

            if (image != o.image) return false
            if (contentStyle != o.contentStyle) return false
            if (componentState != o.componentState) return false
            if (contentPadding != o.contentPadding) return false
            if (backgroundStyle != o.backgroundStyle) return false
            if (uiAction != o.uiAction) return false

            return true
        }

        /**
         * Folds each field into the running result with the factor 31, in the same order that
         * equals checks them.
         */
        override fun hashCode(): Int {
            var result = image.hashCode()
            result = 31 * result + contentStyle.hashCode()
            result = 31 * result + componentState.hashCode()
            result = 31 * result + contentPadding.hashCode()
            result = 31 * result + backgroundStyle.hashCode()
            // A null action adds 0, so two instances that differ only by one having no action
            // still hash consistently with equals.
            result = 31 * result + (uiAction?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Turns a drawable resource id into the left slot as ComponentIcon.Image.Drawable and sets no
     * text or right slot. It uses Small size with the Medium text style and the Invert loader.
     * Data-class equality covers only these constructor values; everything else sent to the parent
     * is fixed.
     */
    @Immutable
    data class IconRes(
        @DrawableRes private val imageResId: Int,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Invert,
        private val backgroundStyle: ButtonBackgroundStyle = ButtonBackgroundStyle.Primary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(),
        override val uiAction: UiAction? = null,
    ) : PrimaryButtonUiData(
        size = ButtonSize.Small,
        textStyle = ButtonTextStyle.Medium,
        contentStyle = contentStyle,
        backgroundStyle = backgroundStyle,
        loaderStyle = ButtonLoaderStyle.Invert,
        leftConfiguration = ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(imageResId)),
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )

    /**
     * The only variant that exposes the right slot, the loader style and all three configurations.
     * It is fixed to Big size and Big text. For example, Big() and Big(contentStyle =
     * ButtonContentStyle.Invert) differ in their ButtonStyle and compare unequal.
     */
    @Immutable
    data class Big(
        override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
        override val textConfiguration: ButtonUiData.TextConfiguration? = null,
        override val rightConfiguration: ButtonUiData.RightConfiguration? = null,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Primary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(),
        private val loaderStyle: ButtonLoaderStyle = ButtonLoaderStyle.Primary,
        private val backgroundStyle: ButtonBackgroundStyle = ButtonBackgroundStyle.Primary,
        override val uiAction: UiAction? = null,
    ) : PrimaryButtonUiData(
        size = ButtonSize.Big,
        textStyle = ButtonTextStyle.Big,
        contentStyle = contentStyle,
        backgroundStyle = backgroundStyle,
        loaderStyle = loaderStyle,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        rightConfiguration = rightConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )

    /**
     * Leaves the right slot at the parent's null default and fixes the loader to Invert. For
     * example, Medium(textConfiguration = t) gives the parent Medium size and a ButtonStyle of
     * Invert content, Medium text, Invert loader and Primary background.
     */
    @Immutable
    data class Medium(
        override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
        override val textConfiguration: ButtonUiData.TextConfiguration? = null,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Invert,
        private val backgroundStyle: ButtonBackgroundStyle = ButtonBackgroundStyle.Primary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(),
        override val uiAction: UiAction? = null,
    ) : PrimaryButtonUiData(
        size = ButtonSize.Medium,
        textStyle = ButtonTextStyle.Medium,
        contentStyle = contentStyle,
        backgroundStyle = backgroundStyle,
        loaderStyle = ButtonLoaderStyle.Invert,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )


    /**
     * Accepts only a left slot; the text and right slots stay null. The size is Small, but the
     * text style passed is Medium, matching IconRes.
     */
    @Immutable
    data class Small(
        override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Invert,
        private val backgroundStyle: ButtonBackgroundStyle = ButtonBackgroundStyle.Primary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(),
        override val uiAction: UiAction? = null,
    ) : PrimaryButtonUiData(
        size = ButtonSize.Small,
        textStyle = ButtonTextStyle.Medium,
        contentStyle = contentStyle,
        backgroundStyle = backgroundStyle,
        loaderStyle = ButtonLoaderStyle.Invert,
        leftConfiguration = leftConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )
}
