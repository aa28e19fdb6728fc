/*
 * Models a serializable server-driven UI block that shows a fuel level as a progress bar with
 * optional surrounding texts.
 */
package ru.belnolor.common.domain.entity.sdui.refuel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.sdui.common.SduiIcon

@Serializable
data class FuelLevelUiBlock(
    val initialLevel: String?,
    val progressBar: Progressbar,
    val description: String?,
) : UiBlock() {

    /**
     * Every field has a default, so a payload may leave any of them out.
     */
    @Serializable
    data class Progressbar(
        val title: String? = null,
        val icon: SduiIcon? = null,
        val progress: Float = MAX_PROGRESS_VALUE,
        val powerType: PowerType = PowerType.GASOLINE,
        val additionalTitle: String? = null,
        val additionalSubtitle: String? = null,
    )

    enum class PowerType {
        /**
         * Encoded in JSON as the lowercase names given here.
         */
        @SerialName("gasoline") GASOLINE,
        @SerialName("electric") ELECTRIC,
    }

    companion object {
        /**
         * Used as the default progress, so an omitted value decodes as 100.
         */
        const val MAX_PROGRESS_VALUE = 100f
    }
}
