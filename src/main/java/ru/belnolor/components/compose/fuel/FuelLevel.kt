/*
 * Draws a fuel or charge level block as a vertical column: an optional caption, a bar made of a
 * stretched background image with texts laid over it, and an optional description. FuelLevel
 * decides which optional parts appear by checking for empty strings, then hands the progress data
 * to ProgressBar. Every text passes through toAnnotatedString before display and takes its color
 * and style from the theme tokens.
 */
package ru.belnolor.components.compose.fuel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import ru.belnolor.components.data.ui.fuel.FuelLevelUiData
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
public fun FuelLevel(data: FuelLevelUiData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
    ) {
        // An empty initialLevel drops both the caption and its 8dp gap, so the bar then starts the
        // column.
        if (data.initialLevel.isNotEmpty()) {
            Text(
                text = data.initialLevel.toAnnotatedString(),
                color = colorToken().text.secondary.color1,
                style = textToken().body.small.regularStyle
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The bar has no condition and is drawn for every FuelLevelUiData.
        ProgressBar(data.progress)
        if (data.description.isNotEmpty()) {
            // This gap sits inside the check, so an empty description leaves only the trailing
            // 10dp below the bar rather than 20dp.
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = data.description.toAnnotatedString(),
                color = colorToken().text.primary.color1,
                style = textToken().body.large.regularStyle
            )
        }
        // Added in every case: with a description the column ends bar, 10dp, text, 10dp; without
        // one it ends bar, 10dp.
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
private fun ProgressBar(progress: FuelLevelUiData.Progress) {
    // Box stacks its children in order, so the image drawn first becomes the backdrop for the two
    // text groups.
    Box(modifier = Modifier) {
        // FillBounds stretches the image to the full width, while wrapContentHeight lets the
        // image's own height set the height of the bar.
        ComponentIconCompose(
            image = progress.backgroundImage,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            scale = ContentScale.FillBounds
        )
        // The left group is centered vertically against the start edge with 12dp padding on every
        // side.
        Row(
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.CenterStart)
        ) {
            // The icon is optional; when it is null the title is drawn alone but keeps its 4dp
            // start padding.
            progress.icon?.also {
                ComponentIconCompose(
                    image = it,
                    modifier = Modifier.size(16.dp)
                )
            }
            Text(
                text = progress.title.toAnnotatedString(),
                modifier = Modifier.padding(start = 4.dp),
                color = colorToken().text.primary.color1,
                style = textToken().body.small.mediumStyle
            )
        }
        // The right group is centered vertically at the end edge, and both of its texts are
        // aligned to the right within it.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .align(Alignment.CenterEnd),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = progress.additionalTitle.toAnnotatedString(),
                color = colorToken().text.primary.color1,
                style = textToken().title.titleMediumStyle
            )
            Text(
                text = progress.additionalSubtitle.toAnnotatedString(),
                color = colorToken().text.primary.color1,
                style = textToken().caption.large.regularStyle
            )
        }
    }
}
