/*
 * Describes one camera action button by its title, subtitle, optional icon and optional style.
 */
package ru.belnolor.camera.presentation.data

import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.util.android.data.CharSequenceString

data class CameraActionUiData(
    val title: CharSequenceString,
    val subTitle: CharSequenceString,
    val icon: Icon?,
    val style: ActionButtonStyle? = null,
) {

    companion object {

        /**
         * Gives blank texts with no icon or style, which serves as a neutral default.
         */
        fun empty() = CameraActionUiData(CharSequenceString(), CharSequenceString(), null)
    }
}
