/*
 * Lays out car segment tiles inside a lazy list as rows of two, with an 8dp spacer item between
 * consecutive rows. carSegmentsGrid splits the list and emits one lazy item per row and per gap,
 * carSegmentRow spreads a row's tiles evenly across the width, and gridSpacer draws the gap, all
 * sharing one horizontal inset. A tile click forwards the segment id unchanged to the caller.
 */
package ru.belnolor.rents_long.ui.search.filter.car_segment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.rents_long.ui.search.car_segment.CarSegmentTile
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

internal fun LazyListScope.carSegmentsGrid(
    carSegments: List<FilterCarSegmentUiData>,
    onClick: (CarSegment.Id) -> Unit,
) {
    // Pairs segments in order, for example five segments give rows of 2, 2 and 1.
    val rows = carSegments.chunked(2)
    // Despite its name this is a PaddingValues, the same 20dp side inset used by both rows and
    // spacers.
    val modifier = PaddingValues(horizontal = 20.dp)
    rows.forEachIndexed { index, row ->
        item {
            carSegmentRow(
                modifier = modifier,
                segments = row,
                onClick = onClick,
            )
        }
        // Spacer only between rows, not after the last one
        if (index < rows.lastIndex) {
            // Three rows yield five items: row, spacer, row, spacer, row.
            item { gridSpacer(modifier = modifier) }
        }
    }
}

@Composable
private fun LazyItemScope.carSegmentRow(
    modifier: PaddingValues,
    segments: List<FilterCarSegmentUiData>,
    onClick: (CarSegment.Id) -> Unit,
) {
    Row(
        modifier = Modifier.padding(modifier),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Every tile gets weight 1f, so tiles split the row width equally after the 8dp gaps, and
        // a lone tile in the last row spans the full width.
        segments.forEach { segment ->
            CarSegmentTile(
                data = segment,
                onSegmentClick = onClick,
                modifier = Modifier.weight(weight = 1f),
            )
        }
    }
}

@Composable
private fun LazyItemScope.gridSpacer(modifier: PaddingValues) {
    // The 8dp height sets the vertical gap between rows.
    Spacer(
        modifier = Modifier
            .height(8.dp)
            .padding(modifier)
    )
}
