/*
 * Converts a domain Button from the common entity package into the design system's ButtonUiData,
 * choosing the UI data class by the button's sealed subtype. mapToButtonUiData is the only public
 * entry; it derives a Disabled or Normal state and hands the icon, the counter or badge slot and
 * the content style to three private helpers. The result carries no click action and no loading
 * state.
 */
package ru.belnolor.components.presentation.mapper.sdui

import ru.belnolor.common.domain.entity.sdui.badge_notification.BadgeNotification
import ru.belnolor.common.domain.entity.sdui.button.Button
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.additional.AdditionalButtonUiData
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Marked deprecated with an empty message, so callers get a warning while the mapping still runs
 * as written.
 */
@Deprecated("")
class ButtonMapper {

    /**
     * Accepts only the URL icon variant, so every left slot built here is a remote image made from
     * the raw url string.
     */
    private fun mapLeftConfiguration(icon: ControlIcon.Url): ButtonUiData.LeftConfiguration {
        return ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Url(icon.url))
    }

    /**
     * Counter wins over badge: counter = 3 with badgeValue = 7 gives Counter("3") and the badge is
     * dropped; with both null the right slot is null.
     */
    private fun mapRightConfiguration(counter: Int?, badgeValue: Int?): ButtonUiData.RightConfiguration? {
        return when {
            counter != null -> ButtonUiData.RightConfiguration.Counter(counter.toString())
            // A badge is always shown as a numeric counter badge here, never as text.
            badgeValue != null -> ButtonUiData.RightConfiguration.Badge(BadgeNotificationData.Counter(badgeValue))
            else -> null
        }
    }

    /**
     * The when has no else, so adding a Button.Style value breaks compilation until a branch is
     * added here.
     */
    private fun mapContentStyle(style: Button.Style): ButtonContentStyle {
        return when (style) {
            Button.Style.DEFAULT -> ButtonContentStyle.Primary
            Button.Style.WARNING -> ButtonContentStyle.Warning
            Button.Style.DANGER -> ButtonContentStyle.Danger
        }
    }

    fun mapToButtonUiData(button: Button): ButtonUiData {
        // There is no loading state in this mapper, only Disabled or Normal.
        val state = when (button.isDisabled) {
            true -> ComponentState.Disabled
            false -> ComponentState.Normal
        }
        // Only the Large primary and secondary variants get the right slot and the content style;
        // Medium keeps just the title, Small just the icon, and Additional the icon plus title and
        // subtitle. Null titles and subtitles become empty strings, so a text configuration is
        // always built for the variants that carry text, even when both parts are empty.
        return when (button) {
            is Button.Additional -> AdditionalButtonUiData.Big(
                leftConfiguration = button.icon?.let { mapLeftConfiguration(it) },
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = button.title.orEmpty(),
                    subtitle = button.subtitle.orEmpty()
                ),
                componentState = state
            )
            is Button.Invert.Small -> InvertButtonUiData.Small(
                leftConfiguration = button.icon?.let { mapLeftConfiguration(it) },
                componentState = state
            )
            is Button.Invert.Medium -> InvertButtonUiData.Medium(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = button.title.orEmpty()
                ),
                componentState = state
            )
            is Button.Primary.Large -> PrimaryButtonUiData.Big(
                leftConfiguration = button.icon?.let { mapLeftConfiguration(it) },
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = button.title.orEmpty(),
                    subtitle = button.subtitle.orEmpty()
                ),
                rightConfiguration = mapRightConfiguration(button.counter, button.badgeNotification?.value),
                contentStyle = mapContentStyle(button.style),
                componentState = state
            )
            is Button.Primary.Medium -> PrimaryButtonUiData.Medium(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = button.title.orEmpty()
                ),
                componentState = state
            )
            is Button.Primary.Small -> PrimaryButtonUiData.Small(
                leftConfiguration = button.icon?.let { mapLeftConfiguration(it) },
                componentState = state
            )
            is Button.Secondary.Large -> SecondaryButtonUiData.Big(
                leftConfiguration = button.icon?.let { mapLeftConfiguration(it) },
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = button.title.orEmpty(),
                    subtitle = button.subtitle.orEmpty()
                ),
                rightConfiguration = mapRightConfiguration(button.counter, button.badgeNotification?.value),
                contentStyle = mapContentStyle(button.style),
                componentState = state
            )
            is Button.Secondary.Medium -> SecondaryButtonUiData.Medium(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = button.title.orEmpty()
                ),
                componentState = state
            )
            is Button.Secondary.Small -> SecondaryButtonUiData.Small(
                leftConfiguration = button.icon?.let { mapLeftConfiguration(it) },
                componentState = state
            )
        }
    }
}
