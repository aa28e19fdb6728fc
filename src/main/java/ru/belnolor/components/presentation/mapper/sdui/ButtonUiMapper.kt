/*
 * Converts a design-kit Button, optionally paired with an SduiAction, into the design system's
 * ButtonUiData for Compose. mapSduiButton unpacks an SduiButton and calls mapButton, which
 * dispatches on the sealed Button subtype to one private builder per variant. The builders share
 * the same helpers: resolveState and resolveLeftConfiguration let the isLoading flag override the
 * button's own disabled flag and icon, mapTextConfiguration drops the text slot when there is
 * nothing to show, and mapClickAction wraps a non-null action as the click payload. The mapper
 * keeps no fields, so nothing carries over between calls.
 */
package ru.belnolor.components.presentation.mapper.sdui

import androidx.compose.foundation.layout.PaddingValues

import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.entity.deli_kit.components.badge.notification.BadgeNotification
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.additional.AdditionalButtonUiData
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.utils.recycler.ClickData

class ButtonUiMapper {

    /**
     * Loading takes priority over disabled: isLoading = true with isDisabled = true yields
     * Loading, and Disabled appears only when not loading.
     */
    private fun resolveState(isDisabled: Boolean, isLoading: Boolean): ComponentState {
        return when {
            isLoading -> ComponentState.Loading
            isDisabled -> ComponentState.Disabled
            else -> ComponentState.Normal
        }
    }

    /**
     * While loading, the left slot shows a Loader even if the button has an icon, so the icon
     * appears only once isLoading is false; with no icon and not loading the slot is null.
     */
    private fun resolveLeftConfiguration(
        icon: ControlIcon?,
        isLoading: Boolean
    ): ButtonUiData.LeftConfiguration? {
        return when {
            isLoading -> ButtonUiData.LeftConfiguration.Loader
            icon != null -> mapIconImage(icon)
            else -> null
        }
    }

    /**
     * The when is exhaustive over ControlIcon with no else, so a new icon type must be handled
     * here; a URL icon is unwrapped from its value wrapper to a plain string.
     */
    private fun mapIconImage(icon: ControlIcon): ButtonUiData.LeftConfiguration.Image {
        val image = when (icon) {
            is ControlIcon.Drawable -> ComponentIcon.Image.Drawable(icon.resId)
            is ControlIcon.Url -> ComponentIcon.Image.Url(icon.url.value)
        }
        return ButtonUiData.LeftConfiguration.Image(image)
    }

    /**
     * A non-null counter, even 0, is shown as its decimal text and hides any badge; a text badge
     * converts its text with toComponentText, a counter badge keeps its int, and a null or any
     * other badge type leaves the slot null.
     */
    private fun mapRightConfiguration(
        counter: Int?,
        badgeNotification: BadgeNotification?
    ): ButtonUiData.RightConfiguration? {
        return when {
            counter != null -> ButtonUiData.RightConfiguration.Counter(counter.toString())
            badgeNotification is BadgeNotification.Text -> {
                ButtonUiData.RightConfiguration.Badge(BadgeNotificationData.Text(badgeNotification.text.toComponentText()))
            }
            badgeNotification is BadgeNotification.Counter -> {
                ButtonUiData.RightConfiguration.Badge(BadgeNotificationData.Counter(badgeNotification.value))
            }
            else -> null
        }
    }

    /**
     * Text is dropped only when both parts are null or empty: title = "" with subtitle = "Sub"
     * still builds TextConfiguration("", "Sub"), while two nulls give null.
     */
    private fun mapTextConfiguration(
        title: String?,
        subtitle: String?
    ): ButtonUiData.TextConfiguration? {
        return when {
            !title.isNullOrEmpty() || !subtitle.isNullOrEmpty() -> {
                ButtonUiData.TextConfiguration(
                    title = title.orEmpty(),
                    subtitle = subtitle.orEmpty()
                )
            }
            else -> null
        }
    }

    /**
     * The SduiAction is passed as the ClickData payload inside a generic Click action, so the
     * click handler receives the action to run.
     */
    private fun mapClickAction(action: SduiAction): UiAction {
        return CommonUiActions.Click(
            clickData = ClickData(payload = action)
        )
    }

    /**
     * The Additional variant fills the icon and both text lines but has no right slot; a null
     * action leaves uiAction null.
     */
    private fun mapAdditionalButton(
        button: Button.Additional,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return AdditionalButtonUiData.Big(
            leftConfiguration = resolveLeftConfiguration(button.icon, isLoading),
            textConfiguration = mapTextConfiguration(button.title, button.subtitle),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * Medium variants pass no subtitle, so their text slot exists only when the title is
     * non-empty; they have no left slot, so loading shows only through componentState.
     */
    private fun mapInvertMediumButton(
        button: Button.Invert.Medium,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return InvertButtonUiData.Medium(
            textConfiguration = mapTextConfiguration(button.title, null),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * Small variants are icon-only: there is no text slot, and during loading the icon is replaced
     * by the loader.
     */
    private fun mapInvertSmallButton(
        button: Button.Invert.Small,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return InvertButtonUiData.Small(
            leftConfiguration = resolveLeftConfiguration(button.icon, isLoading),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * The Large primary and secondary variants are the only ones that fill all three slots: icon
     * or loader, title with subtitle, and counter or badge.
     */
    private fun mapPrimaryLargeButton(
        button: Button.Primary.Large,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return PrimaryButtonUiData.Big(
            leftConfiguration = resolveLeftConfiguration(button.icon, isLoading),
            textConfiguration = mapTextConfiguration(button.title, button.subtitle),
            rightConfiguration = mapRightConfiguration(button.counter, button.badgeNotification),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    private fun mapPrimaryMediumButton(
        button: Button.Primary.Medium,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return PrimaryButtonUiData.Medium(
            textConfiguration = mapTextConfiguration(button.title, null),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    private fun mapPrimarySmallButton(
        button: Button.Primary.Small,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return PrimaryButtonUiData.Small(
            leftConfiguration = resolveLeftConfiguration(button.icon, isLoading),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * Mirrors mapPrimaryLargeButton slot for slot, differing only in building
     * SecondaryButtonUiData.Big.
     */
    private fun mapSecondaryLargeButton(
        button: Button.Secondary.Large,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return SecondaryButtonUiData.Big(
            leftConfiguration = resolveLeftConfiguration(button.icon, isLoading),
            textConfiguration = mapTextConfiguration(button.title, button.subtitle),
            rightConfiguration = mapRightConfiguration(button.counter, button.badgeNotification),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * Same title-only layout as the primary medium button.
     */
    private fun mapSecondaryMediumButton(
        button: Button.Secondary.Medium,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return SecondaryButtonUiData.Medium(
            textConfiguration = mapTextConfiguration(button.title, null),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * Same icon-only layout as the primary small button.
     */
    private fun mapSecondarySmallButton(
        button: Button.Secondary.Small,
        action: SduiAction?,
        isLoading: Boolean,
        contentPadding: PaddingValues
    ): ButtonUiData {
        return SecondaryButtonUiData.Small(
            leftConfiguration = resolveLeftConfiguration(button.icon, isLoading),
            componentState = resolveState(button.isDisabled, isLoading),
            uiAction = action?.let { mapClickAction(it) },
            contentPadding = contentPadding,
        )
    }

    /**
     * Entry point for a Button already split from its action. The when has no else, so a new
     * Button subtype fails to compile until a builder is added; the defaults mean not loading and
     * PaddingValues() with zero padding on every side.
     */
    fun mapButton(
        ui: Button,
        action: SduiAction?,
        isLoading: Boolean = false,
        contentPadding: PaddingValues = PaddingValues(),
    ): ButtonUiData {
        return when (ui) {
            is Button.Additional -> mapAdditionalButton(ui, action, isLoading, contentPadding)
            is Button.Invert.Medium -> mapInvertMediumButton(ui, action, isLoading, contentPadding)
            is Button.Invert.Small -> mapInvertSmallButton(ui, action, isLoading, contentPadding)
            is Button.Primary.Large -> mapPrimaryLargeButton(ui, action, isLoading, contentPadding)
            is Button.Primary.Medium -> mapPrimaryMediumButton(ui, action, isLoading, contentPadding)
            is Button.Primary.Small -> mapPrimarySmallButton(ui, action, isLoading, contentPadding)
            is Button.Secondary.Large -> mapSecondaryLargeButton(ui, action, isLoading, contentPadding)
            is Button.Secondary.Medium -> mapSecondaryMediumButton(ui, action, isLoading, contentPadding)
            is Button.Secondary.Small -> mapSecondarySmallButton(ui, action, isLoading, contentPadding)
        }
    }

    /**
     * Feeds the SduiButton's ui and action fields to mapButton, passing the loading flag and
     * padding through unchanged.
     */
    fun mapSduiButton(
        sdui: SduiButton,
        isLoading: Boolean = false,
        contentPadding: PaddingValues = PaddingValues(),
    ): ButtonUiData {
        return mapButton(sdui.ui, sdui.action, isLoading, contentPadding)
    }
}
