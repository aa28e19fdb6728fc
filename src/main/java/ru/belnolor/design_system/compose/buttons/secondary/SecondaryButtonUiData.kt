/*
 * Describes the secondary-coloured button variants of the design system as immutable UI data. The
 * sealed base turns a size, a content style and a text style into a ButtonStyle whose loader and
 * background are always the Secondary ones, then hands everything to ButtonUiData. Each nested
 * variant fixes its own size and text style and exposes only the slots it supports, so callers
 * pick a variant instead of combining size and style by hand. Each variant has its own equals,
 * hashCode and toString over its constructor inputs, so Compose can compare two instances by
 * value.
 */
package ru.belnolor.design_system.compose.buttons.secondary

import androidx.compose.ui.unit.dp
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

@Immutable
public sealed class SecondaryButtonUiData(
    override val size: ButtonSize,
    private val contentStyle: ButtonContentStyle,
    private val textStyle: ButtonTextStyle,
    override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
    override val textConfiguration: ButtonUiData.TextConfiguration? = null,
    override val rightConfiguration: ButtonUiData.RightConfiguration? = null,
    override val componentState: ComponentState = ComponentState.Normal,
    override val contentPadding: PaddingValues = PaddingValues(0.dp),
    override val uiAction: UiAction? = null,
) : ButtonUiData(
    size = size,
    style = ButtonStyle(
        contentStyle = contentStyle,
        textStyle = textStyle,
        loaderStyle = ButtonLoaderStyle.Secondary,
        backgroundStyle = ButtonBackgroundStyle.Secondary,
    ),
    leftConfiguration = leftConfiguration,
    textConfiguration = textConfiguration,
    rightConfiguration = rightConfiguration,
    componentState = componentState,
    contentPadding = contentPadding,
    uiAction = uiAction,
) {

    /**
     * Icon variant described by a ComponentIcon.Image; its size is fixed to Small and its text
     * style to Medium whatever the arguments, while contentStyle, state, padding and action must
     * all be given, with no defaults.
     */
    @Immutable
    public class Icon protected constructor(
        private val image: ComponentIcon.Image,
        private val contentStyle: ButtonContentStyle,
        override val componentState: ComponentState,
        override val contentPadding: PaddingValues,
        override val uiAction: UiAction?,
    ) : SecondaryButtonUiData(
        size = ButtonSize.Small,
        contentStyle = contentStyle,
        textStyle = ButtonTextStyle.Medium,
        leftConfiguration = null,
        textConfiguration = null,
        rightConfiguration = null,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    ) {

        /**
         * Two Icons are equal only when every constructor input matches; an IconRes or any other
         * variant holding the same values is never equal because of the type check. Size and style
         * need no comparison since they are fixed for this variant.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Icon) return false

            if (image != other.image) return false
            if (contentStyle != other.contentStyle) return false
            if (componentState != other.componentState) return false
            if (contentPadding != other.contentPadding) return false
            if (uiAction != other.uiAction) return false

            return true
        }

        /**
         * Folds the same fields that equals compares with the usual multiply-by-31 scheme, so
         * equal objects get equal hashes; a null uiAction adds 0. For example, hashes 1 and 2 for
         * the first two fields give 31 * 1 + 2 = 33 before the next field is folded in, and Int
         * overflow simply wraps.
         */
        override fun hashCode(): Int {
            var result = image.hashCode()
            result = 31 * result + contentStyle.hashCode()
            result = 31 * result + componentState.hashCode()
            result = 31 * result + contentPadding.hashCode()
            result = 31 * result + (uiAction?.hashCode() ?: 0)
            return result
        }

        /**
         * Any field added to the constructor has to be added here, in equals and in hashCode
         * together, or the three fall out of step.
         */
        override fun toString(): String {
            return "Icon(image=$image, contentStyle=$contentStyle, componentState=$componentState, contentPadding=$contentPadding, uiAction=$uiAction)"
        }
    }

    /**
     * Icon-only variant taking a drawable resource id, which the constructor wraps as
     * ComponentIcon.Image.Drawable inside a LeftConfiguration.Image, so the icon is drawn through
     * the left slot while the text and right slots stay null. Size is Small and the text style
     * Medium no matter the arguments, and contentStyle defaults to Secondary.
     */
    @Immutable
    public class IconRes public constructor(
        @DrawableRes
        private val imageResId: Int,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Secondary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : SecondaryButtonUiData(
        size = ButtonSize.Small,
        contentStyle = contentStyle,
        textStyle = ButtonTextStyle.Medium,
        leftConfiguration = LeftConfiguration.Image(
            icon = ComponentIcon.Image.Drawable(imageResId),
        ),
        textConfiguration = null,
        rightConfiguration = null,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    ) {

        /**
         * Compares the raw resource id rather than the wrapped LeftConfiguration, so two instances
         * built from the same id are equal even though each constructor call builds its own
         * wrapper.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IconRes) return false

            if (imageResId != other.imageResId) return false
            if (contentStyle != other.contentStyle) return false
            if (componentState != other.componentState) return false
            if (contentPadding != other.contentPadding) return false
            if (uiAction != other.uiAction) return false

            return true
        }

        override fun hashCode(): Int {
            // imageResId is an Int, so its hashCode is the id value itself; the remaining fields
            // are folded in the order equals checks them.
            var result = imageResId.hashCode()
            result = 31 * result + contentStyle.hashCode()
            result = 31 * result + componentState.hashCode()
            result = 31 * result + contentPadding.hashCode()
            result = 31 * result + (uiAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "IconRes(imageResId=$imageResId, contentStyle=$contentStyle, componentState=$componentState, contentPadding=$contentPadding, uiAction=$uiAction)"
        }
    }

    /**
     * Largest variant and the only one with a right slot; size and text style are both Big. Every
     * slot is optional, so an instance with all three slots null is accepted and passed up
     * unchanged.
     */
    @Immutable
    public class Big public constructor(
        override val leftConfiguration: LeftConfiguration? = null,
        override val textConfiguration: TextConfiguration? = null,
        override val rightConfiguration: RightConfiguration? = null,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Secondary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : SecondaryButtonUiData(
        size = ButtonSize.Big,
        contentStyle = contentStyle,
        textStyle = ButtonTextStyle.Big,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        rightConfiguration = rightConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    ) {
        /**
         * Checks the three slots first, then style, state, padding and action; a missing slot
         * equals only another missing slot.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Big) return false

            if (leftConfiguration != other.leftConfiguration) return false
            if (textConfiguration != other.textConfiguration) return false
            if (rightConfiguration != other.rightConfiguration) return false
            if (contentStyle != other.contentStyle) return false
            if (componentState != other.componentState) return false
            if (contentPadding != other.contentPadding) return false
            if (uiAction != other.uiAction) return false

            return true
        }

        /**
         * Null slots add 0, so a Big built with no slots and no uiAction hashes to a value derived
         * only from contentStyle, componentState and contentPadding.
         */
        override fun hashCode(): Int {
            var result = leftConfiguration?.hashCode() ?: 0
            result = 31 * result + (textConfiguration?.hashCode() ?: 0)
            result = 31 * result + (rightConfiguration?.hashCode() ?: 0)
            result = 31 * result + contentStyle.hashCode()
            result = 31 * result + componentState.hashCode()
            result = 31 * result + contentPadding.hashCode()
            result = 31 * result + (uiAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Big(leftConfiguration=$leftConfiguration, textConfiguration=$textConfiguration, rightConfiguration=$rightConfiguration, contentStyle=$contentStyle, componentState=$componentState, contentPadding=$contentPadding, uiAction=$uiAction)"
        }

    }

    /**
     * Medium-size variant with a left and a text slot; it has no right-slot parameter, so the base
     * default of null is always used for rightConfiguration. The text style is Medium.
     */
    @Immutable
    public class Medium public constructor(
        override val leftConfiguration: LeftConfiguration? = null,
        override val textConfiguration: TextConfiguration? = null,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Secondary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : SecondaryButtonUiData(
        size = ButtonSize.Medium,
        contentStyle = contentStyle,
        textStyle = ButtonTextStyle.Medium,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    ) {
        /**
         * Same check as Big minus the right slot, which is null on every Medium and so needs no
         * comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Medium) return false

            if (leftConfiguration != other.leftConfiguration) return false
            if (textConfiguration != other.textConfiguration) return false
            if (contentStyle != other.contentStyle) return false
            if (componentState != other.componentState) return false
            if (contentPadding != other.contentPadding) return false
            if (uiAction != other.uiAction) return false

            return true
        }

        override fun hashCode(): Int {
            var result = leftConfiguration?.hashCode() ?: 0
            result = 31 * result + (textConfiguration?.hashCode() ?: 0)
            result = 31 * result + contentStyle.hashCode()
            result = 31 * result + componentState.hashCode()
            result = 31 * result + contentPadding.hashCode()
            result = 31 * result + (uiAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Medium(leftConfiguration=$leftConfiguration, textConfiguration=$textConfiguration, contentStyle=$contentStyle, componentState=$componentState, contentPadding=$contentPadding, uiAction=$uiAction)"
        }
    }

    /**
     * Small variant whose ButtonSize depends on whether text is present: with textConfiguration
     * null it is ButtonSize.Small, otherwise ButtonSize.Small.WithText. For example,
     * Small(leftConfiguration = x) uses Small, while Small(textConfiguration = t) uses
     * Small.WithText. Like Medium it has no right slot and uses the Medium text style.
     */
    @Immutable
    public class Small public constructor(
        override val leftConfiguration: LeftConfiguration? = null,
        override val textConfiguration: TextConfiguration? = null,
        private val contentStyle: ButtonContentStyle = ButtonContentStyle.Secondary,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : SecondaryButtonUiData(
        size = if (textConfiguration == null) ButtonSize.Small else ButtonSize.Small.WithText,
        contentStyle = contentStyle,
        textStyle = ButtonTextStyle.Medium,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    ) {
        /**
         * Size is not compared, but it is derived only from textConfiguration, which is, so equal
         * instances always end up with the same size.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Small) return false

            if (leftConfiguration != other.leftConfiguration) return false
            if (textConfiguration != other.textConfiguration) return false
            if (contentStyle != other.contentStyle) return false
            if (componentState != other.componentState) return false
            if (contentPadding != other.contentPadding) return false
            if (uiAction != other.uiAction) return false

            return true
        }

        /**
         * Uses the same fields in the same order as Medium's hashCode, so a Small and a Medium
         * with identical inputs hash alike; equals still keeps them apart by type.
         */
        override fun hashCode(): Int {
            var result = leftConfiguration?.hashCode() ?: 0
            result = 31 * result + (textConfiguration?.hashCode() ?: 0)
            result = 31 * result + contentStyle.hashCode()
            result = 31 * result + componentState.hashCode()
            result = 31 * result + contentPadding.hashCode()
            result = 31 * result + (uiAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Small(leftConfiguration=$leftConfiguration, textConfiguration=$textConfiguration, contentStyle=$contentStyle, componentState=$componentState, contentPadding=$contentPadding, uiAction=$uiAction)"
        }
    }

}
