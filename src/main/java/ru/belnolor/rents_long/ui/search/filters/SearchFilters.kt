/*
 * Draws a horizontally scrolling row of search filter chips from SearchFiltersUiData and reports
 * every tap to one onClick callback as a SearchScreenUiAction. SearchFilters picks a chip
 * composable for each item kind. FilterChip takes its colours, icon and icon action from the
 * filter's CheckedInfo. It then uses dispatchOpenFilter or dispatchResetFilter to turn the
 * filter's Type into the matching action. The configuration chip sends the same Open action
 * whether or not it is checked. No state is kept here; everything shown comes from the passed data
 * and AppTheme.
 */
package ru.belnolor.rents_long.ui.search.filters

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction

@Composable
fun SearchFilters(
    data: SearchFiltersUiData,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    onClick: (SearchScreenUiAction) -> Unit,
) {
    // The values padding is passed as contentPadding, so it sits inside the scrolling area and
    // chips can scroll under it rather than being clipped. Chips are spaced 8dp apart.
    LazyRow(
        modifier = modifier,
        contentPadding = values,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each entry becomes its own lazy item, added in list order with no key, so an item's
        // identity follows its position in data.items.
        data.items.forEach { item ->
            when (item) {
                is SearchFiltersUiData.Item.Filter -> {
                    item {
                        FilterChip(item, onClick)
                    }
                }
                is SearchFiltersUiData.Item.Configuration -> {
                    item {
                        ConfigurationFilterChip(item, onClick)
                    }
                }
            }
        }
    }
}

@Composable
private fun ConfigurationFilterChip(
    configuration: SearchFiltersUiData.Item.Configuration,
    onClick: (SearchScreenUiAction) -> Unit,
) {
    val color = AppTheme.color
    val shape = AppTheme.shape

    val containerColor: Color
    val contentColor: Color
    val badgeSize: Dp
    // An unchecked chip keeps its badge in the layout at 0dp, so nothing shows; a checked chip
    // makes it 12dp and visible.
    if (configuration.isChecked) {
        containerColor = color.navy00002A
        contentColor = color.white
        badgeSize = 12.dp
    } else {
        containerColor = color.grayF0F3F6
        contentColor = color.gray1F2021
        badgeSize = 0.dp
    }

    // The 4dp x and -6dp y offset moves the badge right and up, onto the tile's top-end corner.
    BadgedBox(
        badge = {
            Badge(
                modifier = Modifier
                    .size(badgeSize)
                    .offset(4.dp, (-6).dp),
                contentColor = color.redD8394C,
            )
        },
    ) {
        // The whole 48dp tile is the tap target, and it only ever opens the configuration screen.
        // This chip has no reset action.
        Box(
            modifier = Modifier
                .background(
                    color = containerColor,
                    shape = shape.roundCornerMedium
                )
                .size(48.dp)
                .clickableWithoutRipple(
                    onClick = { onClick(SearchScreenUiAction.Filter.Configuration.Open) }
                ),
        ) {
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_filter_configuration),
                contentDescription = null,
                tint = contentColor,
            )
        }
    }
}

@Composable
private fun FilterChip(
    filter: SearchFiltersUiData.Item.Filter,
    onClick: (SearchScreenUiAction) -> Unit,
) {
    val color = AppTheme.color
    val typography = AppTheme.typography
    val shape = AppTheme.shape

    val checkedInfo = filter.checkedInfo

    val backgroundColor: Color
    val textColor: Color
    val iconColor: Color
    @DrawableRes
    val iconRes: Int
    val selectedOptionsCount: Int?
    val onIconClick: () -> Unit

    // Each branch must assign all six vals declared above, so a new CheckedInfo subtype needs a
    // branch that sets every one of them.
    when (checkedInfo) {
        is SearchFiltersUiData.Item.Filter.CheckedInfo.Checked -> {
            textColor = color.white
            backgroundColor = color.navy00002A
            iconColor = color.white
            iconRes = R.drawable.ic_filter_reset
            selectedOptionsCount = checkedInfo.selectedOptionsCount
            // On a checked chip the trailing icon resets the filter, while a tap on the rest of
            // the row still opens it.
            onIconClick = { dispatchResetFilter(filter.type, onClick) }
        }
        is SearchFiltersUiData.Item.Filter.CheckedInfo.Unchecked -> {
            textColor = color.gray1F2021
            backgroundColor = color.grayF0F3F6
            iconColor = color.gray1F2021
            iconRes = R.drawable.ic_filter_open
            selectedOptionsCount = null
            onIconClick = { dispatchOpenFilter(filter.type, onClick) }
        }
    }

    // The base span style is remembered once; each text segment only changes its colour through
    // copy.
    val style = remember { typography.labelBoldMedium.toSpanStyle() }
    val annotatedText = buildAnnotatedString {
        withStyle(style.copy(color = textColor)) {
            append(filter.name)
        }
        // For example, a checked "Сортировка" with selectedOptionsCount 5 shows the name in the
        // text colour followed by a gray "+5". An unchecked chip has a null count, so only the
        // name appears.
        selectedOptionsCount?.let {
            withStyle(style.copy(color = color.gray999C9E)) {
                append("+")
                append(selectedOptionsCount.toString())
            }
        }
    }

    // A tap on the row always opens the filter, whatever its state. The icon has its own click
    // handler, so its 20dp area is a separate target with state-dependent behaviour.
    Row(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = shape.roundCornerMedium,
            )
            .height(48.dp)
            .padding(horizontal = 12.dp)
            .clickableWithoutRipple(
                onClick = { dispatchOpenFilter(filter.type, onClick) }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = annotatedText)
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            modifier = Modifier
                .size(20.dp)
                .clickableWithoutRipple(onClick = onIconClick),
            painter = painterResource(id = iconRes),
            contentDescription = null,
            tint = iconColor,
        )
    }
}

/**
 * Maps a filter type to its Open action. A Group filter passes its id so the screen knows which
 * group to open.
 */
private fun dispatchOpenFilter(
    type: SearchFiltersUiData.Item.Filter.Type,
    onClick: (SearchScreenUiAction) -> Unit
) {
    when (type) {
        SearchFiltersUiData.Item.Filter.Type.Segment -> onClick(SearchScreenUiAction.Filter.Segment.Open)
        SearchFiltersUiData.Item.Filter.Type.Sort -> onClick(SearchScreenUiAction.Filter.Sort.Open)
        is SearchFiltersUiData.Item.Filter.Type.Group -> onClick(SearchScreenUiAction.Filter.Group.Open(groupId = type.id))
    }
}

/**
 * Follows dispatchOpenFilter branch for branch but sends Reset actions, again carrying the group
 * id for Group filters.
 */
private fun dispatchResetFilter(
    type: SearchFiltersUiData.Item.Filter.Type,
    onClick: (SearchScreenUiAction) -> Unit
) {
    when (type) {
        SearchFiltersUiData.Item.Filter.Type.Segment -> onClick(SearchScreenUiAction.Filter.Segment.Reset)
        SearchFiltersUiData.Item.Filter.Type.Sort -> onClick(SearchScreenUiAction.Filter.Sort.Reset)
        is SearchFiltersUiData.Item.Filter.Type.Group -> onClick(SearchScreenUiAction.Filter.Group.Reset(groupId = type.id))
    }
}
