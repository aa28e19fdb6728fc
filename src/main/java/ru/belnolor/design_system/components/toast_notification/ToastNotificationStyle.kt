package ru.belnolor.design_system.components.toast_notification

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 *  Visual styles for Toast notification Component [ToastNotificationView]
 *
 *  @property contentBackground - background data
 *  @property titleColor - main title color data
 *  @property subtitleColor - subtitle color data
 *  @property iconStartColor - color data for start icon
 *  @property iconEndColor - color  data for end icon
 */
data class ToastNotificationStyle(
    val contentBackground: DrawableParams,
    val titleColor: ColorParams,
    val subtitleColor: ColorParams,
    val iconStartColor: ColorParams?,
    val iconEndColor: ColorParams
) {
    companion object {

        /**
         * All styles from createStyle share this one corners instance, built on first use.
         */
        private val defaultCorners: DrawableCorners by lazy { createDefaultCorners() }

        private fun createDefaultCorners(): DrawableCorners {
            return DrawableCorners(Dimens.toastCornerRadius)
        }

        /**
         *  Create toast notification style with set icon start color
         *  & default data for nullable parameters if need
         */
        fun createStyle(
            iconStartColor: Int? = null
        ): ToastNotificationStyle {
            // Only the start icon tint is optional; every other color comes from fixed resources.
            return ToastNotificationStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.toast_notification_background,
                    corners = defaultCorners
                ),
                titleColor = ColorParams(R.color.toast_notification_title),
                subtitleColor = ColorParams(R.color.toast_notification_secondary),
                iconStartColor = iconStartColor?.let { ColorParams(it) },
                iconEndColor = ColorParams(R.color.toast_notification_secondary)
            )
        }
    }
}
