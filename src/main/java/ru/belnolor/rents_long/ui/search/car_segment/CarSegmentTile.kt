/*
 * Draws one selectable car-segment tile: an icon above a one-line title, inside a rounded,
 * clickable column. The data's selection flag picks the background and text colors. A tap only
 * reports the segment id to the caller. The tile keeps no state of its own, so a new look after a
 * tap has to come from the caller passing data with a changed isSelected.
 */
package ru.belnolor.rents_long.ui.search.car_segment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long.ui.theme.ModuleTheme
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Composable
internal fun CarSegmentTile(
    data: FilterCarSegmentUiData,
    onSegmentClick: (id: CarSegment.Id) -> Unit,
    modifier: Modifier = Modifier,
) {
    val backgroundColor: Color
    val color: Color
    // A selected tile uses the module's primary color as background and gray1F2021 for its text.
    // An unselected tile uses the app background and primary text colors.
    if (data.isSelected) {
        backgroundColor = ModuleTheme.color.colorPrimary
        color = AppTheme.color.gray1F2021
    } else {
        backgroundColor = AppTheme.color.background
        color = AppTheme.color.textPrimary
    }

    // Clip comes before background and clickable, so the fill and the press ripple stay inside the
    // rounded corners. Padding comes last, so the 12 dp inset is part of the clickable area.
    Column(
        modifier = modifier
            .clip(AppTheme.shape.roundCornerMedium)
            .background(backgroundColor)
            .clickable { onSegmentClick(data.id) }
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The fixed 86 by 39 dp icon box keeps tiles the same size whatever image each segment
        // has.
        ComponentIconCompose(
            image = data.image,
            modifier = Modifier.size(width = 86.dp, height = 39.dp),
        )
        // A long title is cut to one line with an ellipsis, so the tile does not grow.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = data.title,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body,
        )
    }
}
