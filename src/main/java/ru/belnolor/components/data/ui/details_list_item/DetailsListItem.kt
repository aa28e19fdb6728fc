/*
 * Draws one details block as a top-aligned column: an optional bold title, an optional caption and
 * an optional list of rows. Each piece is emitted only when it is non-null and non-empty, and all
 * text uses the same dark gray color. The private Texts helper draws each row, with its start and
 * middle pieces on the left and the end piece kept against the right edge.
 */
package ru.belnolor.components.data.ui.details_list_item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun DetailsListItem(
    data: DetailsListItemBlockUiData,
    modifier: Modifier = Modifier,
) {
    val typography = AppTheme.typography
    val color = AppTheme.color
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // isNullOrEmpty smart-casts title to a non-null AnnotatedString, so it can be passed
        // straight to Text.
        if (!data.title.isNullOrEmpty()) {
            Text(
                text = data.title,
                color = color.gray1F2021,
                style = typography.bodyBoldMedium
            )
        }
        // The 8dp top padding is applied even when there is no title, so a block with only a
        // caption starts 8dp lower.
        if (!data.text.isNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = data.text,
                color = color.gray1F2021,
                style = typography.captionMedium
            )
        }
        // An empty list is handled like null, so no 12dp-padded column is emitted. Within the
        // column, rows are spaced 8dp apart.
        if (!data.texts.isNullOrEmpty()) {
            Column(
                modifier = Modifier.padding(top = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                data.texts.forEach { text ->
                    Texts(
                        text = text,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Weighted children are measured after unweighted ones, so the end text takes its width first and
 * start and middle wrap inside what is left.
 */
@Composable
private fun Texts(
    text: DetailsListItemBlockUiData.Text,
    modifier: Modifier = Modifier,
) {
    val style = AppTheme.typography.captionMedium
    val color = AppTheme.color
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Start and middle share the remaining width; end sticks to the right edge
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (!text.start.isNullOrEmpty()) {
                Text(
                    text = text.start,
                    color = color.gray1F2021,
                    style = style
                )
            }
            // The 30dp spacer comes only with middle, so a middle without a start is still
            // indented 30dp.
            if (!text.middle.isNullOrEmpty()) {
                Spacer(
                    modifier = Modifier.width(30.dp)
                )
                Text(
                    text = text.middle,
                    color = color.gray1F2021,
                    style = style
                )
            }
        }
        // Without an end piece, the weighted row takes the full width and no 12dp gap is added.
        if (!text.end.isNullOrEmpty()) {
            Spacer(
                modifier = Modifier.width(12.dp)
            )
            Text(
                text = text.end,
                color = color.gray1F2021,
                style = style
            )
        }
    }
}
