/*
 * Builds the review screen's action button list and resolves each title through ResourceManager.
 * The retry button is always first and is a secondary button. An accept button follows unless
 * retryOnly is set; it is a primary button with a tinted icon. Each button's id matches its
 * ClickData string, so click handling can tell the two apart by that value.
 */
package ru.belnolor.camera_registration.presentation.review.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

public class CameraRegistrationReviewUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * The getter builds a new ColorParams on each read. It is used only as the accept icon's tint,
     * so the retry icon stays untinted.
     */
    private val colorParams: ColorParams
        get() = ColorParams(
            defaultColor = R.color.t,
        )

    public fun buildActionButtons(
        retryOnly: Boolean
    ): List<ActionButtonWidgetUiData> {
        // The list is mutable so buttons can be appended in order, which keeps retry before
        // accept.
        val actionButtons = mutableListOf<ActionButtonWidgetUiData>()
        // The outer widget and the inner button share the id "retry", which is also the ClickData
        // value. Both padding and sidePadding are zero.
        actionButtons += ActionButtonWidgetUiData(
            id = "retry",
            buttonData = SecondaryButtonMainUiData(
                id = "retry",
                secondaryButtonMainData = SecondaryButtonMainData.Content(
                    title = resourceManager.getString(ru.belnolor.camera_registration.R.string.b).toComponentText(),
                    icon = ComponentIcon.Image.Drawable(
                        resId = ru.belnolor.camera_registration.R.drawable.d
                    ),
                ),
                padding = ComponentPadding.zeroPadding,
                clickData = ClickData("retry")
            ),
            sidePadding = 0
        )
        // Example: retryOnly = true returns just [retry], while false returns [retry, accept].
        if (!retryOnly) {
            // Accept uses the default primary style, and its ClickData value "accept" matches both
            // of its ids.
            actionButtons += ActionButtonWidgetUiData(
                id = "accept",
                buttonData = PrimaryButtonUiData(
                    id = "accept",
                    primaryButtonData = PrimaryButtonData.Content(
                        style = PrimaryButtonStyle.defaultStyle,
                        title = resourceManager.getString(ru.belnolor.camera_registration.R.string.a).toComponentText(),
                        icon = ComponentIcon.Image.Drawable(
                            resId = ru.belnolor.camera_registration.R.drawable.a,
                            tintColor = colorParams
                        ),
                    ),
                    padding = ComponentPadding.zeroPadding,
                    clickData = ClickData("accept")
                ),
                sidePadding = 0
            )
        }
        return actionButtons
    }
}
