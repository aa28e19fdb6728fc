/*
 * Content for an action view in two forms: a sausage with title, subtitle, optional arrow and an
 * icon, and a pill with one tinted icon.
 */
package ru.belnolor.deli_ui_kit.action

import android.content.res.ColorStateList
import androidx.annotation.DrawableRes

data class DeliActionData(
    val sausage: Sausage,
    val pill: Pill
) {

    data class Sausage(
        val title: CharSequence,
        val subtitle: CharSequence,
        val arrow: Boolean,
        val icon: Icon
    ) {

        /**
         * Icon source: a URL, a drawable resource, or no icon.
         */
        sealed class Icon {
            data class Url(val url: String) : Icon()
            data class Drawable(@DrawableRes val resId: Int) : Icon()
            object None : Icon()
        }
    }

    data class Pill(
        @DrawableRes val iconId: Int,
        val iconColor: ColorStateList?
    )
}
