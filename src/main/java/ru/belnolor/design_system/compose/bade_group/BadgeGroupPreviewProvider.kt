/*
 * Provides BadgeGroupUiData preview parameters as a sequence, here an empty one.
 */
package ru.belnolor.design_system.compose.bade_group

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class BadgeGroupPreviewProvider : PreviewParameterProvider<BadgeGroupUiData> {

    override val values: Sequence<BadgeGroupUiData> = emptySequence()
}
