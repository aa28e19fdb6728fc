package ru.alneria.sdk.compose.map

import android.view.Gravity

/**
 * Defaults for map configuration.
 */
object MapComposableDefaults {
    /**
     * Default margins for copyright view on the map.
     */
    val copyrightMargins = CopyrightMargins()

    /**
     * Default position for copyright view on the map: the bottom-end corner.
     * [Gravity.END] is used instead of [Gravity.RIGHT] for RTL support.
     *
     * @see Gravity
     */
    const val COPYRIGHT_GRAVITY: Int =
        Gravity.BOTTOM or Gravity.END

    /**
     * Whether the API version is shown in copyright view by default.
     */
    const val SHOW_API_VERSION_IN_COPYRIGHT_VIEW: Boolean = false
}
