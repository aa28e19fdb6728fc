/*
 * Groups the header, the content items and the action buttons that the mapper builds for one state
 * of the selection sheet.
 */
package ru.belnolor.transit.presentation.data

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.util.android.utils.recycler.UiData

data class TitledDetailsTransitZones(
    val headerBlock: HeaderUiBlock,
    val contentBlocks: List<UiData>,
    val actionsBlocks: List<UiData>
)
