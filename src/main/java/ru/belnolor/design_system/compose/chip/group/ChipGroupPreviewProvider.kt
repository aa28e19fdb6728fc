/*
 * Builds six chip lists for group previews, one for each pair of size (Big, Medium) and content
 * kind (icon, text, full content). Each builder makes ITEMS_COUNT items and marks only the first
 * as checked. The text kinds vary label length at random, so wrapping layouts get chips of uneven
 * widths.
 */
package ru.belnolor.design_system.compose.chip.group

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import java.util.UUID
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.data.ComponentIcon

class ChipGroupPreviewProvider : PreviewParameterProvider<List<ChipComposeUiData>> {

    /**
     * This is recomputed on each read, so the random labels change between preview renders.
     */
    override val values
        get() = sequenceOf(
            createIconItems(ChipComposeSize.Big),
            createTextItems(ChipComposeSize.Big),
            createFullContentItems(ChipComposeSize.Big),
            createIconItems(ChipComposeSize.Medium),
            createTextItems(ChipComposeSize.Medium),
            createFullContentItems(ChipComposeSize.Medium),
        )

    /**
     * Every item shares the same drawable; only index 0 is Checked, and the remaining nineteen are
     * Normal.
     */
    private fun createIconItems(size: ChipComposeSize): List<ChipComposeUiData> =
        List(ITEMS_COUNT) { index ->
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Icon(
                    image = ComponentIcon.Image.Drawable(R.drawable.icon_zero)
                ),
                size = size,
                componentState = if (index == 0) ComponentState.Checked else ComponentState.Normal
            )
        }

    /**
     * The suffix is the first k characters of a fresh UUID string, with k drawn from 0..index. At
     * index 0 it is always empty, giving "Title ", and at index 7 it can be up to seven characters
     * long.
     */
    private fun createTextItems(size: ChipComposeSize): List<ChipComposeUiData> =
        List(ITEMS_COUNT) { index ->
            val randomString = UUID.randomUUID().toString()
                .substring(0, (0..index).random())
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text(
                    title = "Title $randomString",
                    subtitle = "Subtitle $randomString"
                ),
                size = size,
                componentState = if (index == 0) ComponentState.Checked else ComponentState.Normal
            )
        }

    private fun createFullContentItems(size: ChipComposeSize): List<ChipComposeUiData> =
        List(ITEMS_COUNT) { index ->
            val randomString = UUID.randomUUID().toString()
                .substring(0, (0..index).random())
            ChipComposeUiData(
                configurationData = ChipConfigurationData.FullContent(
                    title = "Title $randomString",
                    subtitle = "Subtitle $randomString",
                    leftIcon = ComponentIcon.Image.Drawable(R.drawable.icon_zero)
                ),
                size = size,
                componentState = if (index == 0) ComponentState.Checked else ComponentState.Normal
            )
        }

    private companion object {
        /**
         * This must stay at most 36, the length of UUID.toString(), or substring in the text
         * builders throws at high indices.
         */
        const val ITEMS_COUNT = 20
    }
}
