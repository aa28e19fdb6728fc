/*
 * Maps two kinds of toast description to ToastUiData. ToastNotificationUiBlock goes through
 * toUiData, and the design-kit Toast goes through toToastUiData or, wrapped in an SduiToast,
 * through toSduiToastUiData. Each kind has three variants (action button, action icon and
 * information), and each variant maps to the ToastUiData class of the same name. The block path
 * takes titles as given, maps icons locally and reads click payloads from the block. The Toast
 * path defaults null titles to empty, maps icons with IconUiMapper and takes the click payload
 * from a separate action argument.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.core_entity.entity.deli_kit.components.Toast
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.ClickData

class ToastNotificationUiMapper(
    private val iconUiMapper: IconUiMapper,
) {

    /**
     * The click payload is the block button's own action. With no button, the button title is
     * empty and the payload is null.
     */
    private fun mapActionButton(toastResponseData: ToastNotificationUiBlock.ActionButton) =
        ToastUiData.ActionButton(
            title = toastResponseData.title,
            subtitle = toastResponseData.subtitle,
            iconStart = mapIcon(toastResponseData.icon),
            buttonUiData = InvertButtonUiData.Small(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = toastResponseData.button?.title.orEmpty(),
                ),
                uiAction = CommonUiActions.Click(
                    clickData = ClickData(
                        payload = toastResponseData.button?.action,
                    ),
                ),
            ),
        )

    /**
     * The click payload is the action argument, not anything read from the Toast, so it is null
     * when reached from toToastUiData.
     */
    private fun mapToastActionButton(
        toastResponseData: Toast.ActionButton,
        action: SduiAction?,
    ) = ToastUiData.ActionButton(
        title = toastResponseData.title.orEmpty(),
        subtitle = toastResponseData.subtitle,
        iconStart = toastResponseData.icon?.let(iconUiMapper::mapIcon),
        buttonUiData = InvertButtonUiData.Small(
            textConfiguration = ButtonUiData.TextConfiguration(
                title = toastResponseData.button?.title.orEmpty(),
            ),
            uiAction = CommonUiActions.Click(
                clickData = ClickData(
                    payload = action,
                ),
            ),
        ),
    )

    private fun mapActionIcon(toastResponseData: ToastNotificationUiBlock.ActionIcon) =
        ToastUiData.ActionIcon(
            title = toastResponseData.title,
            subtitle = toastResponseData.subtitle,
            iconStart = mapIcon(toastResponseData.icon),
            uiAction = CommonUiActions.Click(
                clickData = ClickData(
                    payload = toastResponseData.action,
                ),
            ),
        )

    /**
     * As with the action button, the click payload is the supplied action rather than anything
     * read from the Toast.
     */
    private fun mapToastActionIcon(
        toastResponseData: Toast.ActionIcon,
        action: SduiAction?,
    ) = ToastUiData.ActionIcon(
        title = toastResponseData.title.orEmpty(),
        subtitle = toastResponseData.subtitle,
        iconStart = toastResponseData.icon?.let(iconUiMapper::mapIcon),
        uiAction = CommonUiActions.Click(
            clickData = ClickData(
                payload = action,
            ),
        ),
    )

    /**
     * Information toasts carry no click action.
     */
    private fun mapInformation(toastResponseData: ToastNotificationUiBlock.Information) =
        ToastUiData.Information(
            title = toastResponseData.title,
            subtitle = toastResponseData.subtitle,
            iconStart = mapIcon(toastResponseData.icon),
        )

    private fun mapToastInformation(toastResponseData: Toast.Information) =
        ToastUiData.Information(
            title = toastResponseData.title.orEmpty(),
            subtitle = toastResponseData.subtitle,
            iconStart = toastResponseData.icon?.let(iconUiMapper::mapIcon),
        )

    private fun mapToast(
        toastResponseData: Toast,
        action: SduiAction?,
    ): ToastUiData = when (toastResponseData) {
        is Toast.ActionButton -> mapToastActionButton(toastResponseData, action)
        is Toast.ActionIcon -> mapToastActionIcon(toastResponseData, action)
        is Toast.Information -> mapToastInformation(toastResponseData)
    }

    /**
     * Only Drawable and Url icons map to an image; null, and any other icon subtype, gives no
     * start icon.
     */
    private fun mapIcon(icon: ToastNotificationUiBlock.Icon?) = when (icon) {
        is ToastNotificationUiBlock.Icon.Drawable -> {
            ComponentIcon.Image.Drawable(
                resId = icon.resId,
            )
        }

        is ToastNotificationUiBlock.Icon.Url -> {
            ComponentIcon.Image.Url(
                url = icon.url,
            )
        }

        else -> null
    }

    fun toUiData(uiBlock: ToastNotificationUiBlock): ToastUiData = when (uiBlock) {
        is ToastNotificationUiBlock.ActionButton -> {
            mapActionButton(uiBlock)
        }

        is ToastNotificationUiBlock.ActionIcon -> {
            mapActionIcon(uiBlock)
        }

        is ToastNotificationUiBlock.Information -> {
            mapInformation(uiBlock)
        }
    }

    /**
     * Passes a null action, so action buttons and icons built here get click data with a null
     * payload.
     */
    fun toToastUiData(toast: Toast): ToastUiData = mapToast(toast, null)

    /**
     * Uses the SduiToast's ui as the toast and its action() as the click payload for both
     * clickable variants.
     */
    fun toSduiToastUiData(toast: SduiToast): ToastUiData = mapToast(toast.ui, toast.action())
}
