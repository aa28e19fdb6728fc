/*
 * Renders an FAQ section: a heading from string resources placed above an expandable list built
 * from the given ExpandableListUiData. Both are inset by 20dp on each side, so they line up.
 */
package ru.belnolor.rents_long.ui.common.faqblock

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.list_expandable.ExpandableList
import ru.belnolor.design_system.compose.list_expandable.ExpandableListUiData
import ru.belnolor.design_system.compose.list_expandable.applyDefaultExpandableListModifier
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.R

@Composable
fun FaqBlock(
    data: ExpandableListUiData,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        // The bottom padding of 12dp separates the heading from the list below it.
        Text(
            text = stringResource(R.string.X),
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 12.dp),
            color = AppTheme.color.textPrimary,
            style = AppTheme.typography.title,
        )

        ExpandableList(
            data = data,
            modifier = Modifier.padding(horizontal = 20.dp).applyDefaultExpandableListModifier(),
        )
    }
}
