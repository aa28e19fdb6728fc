/*
 * Draws a full-width notice: a rounded row with an icon followed by a line of small body text, on
 * a themed background.
 */
package ru.belnolor.gallery.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.gallery.R

@Composable
internal fun BadPhotoAlert() {
    // The outer box adds 20dp of side margin, so the rounded background stops short of the screen
    // edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorToken().global.background.color2, Shape.roundCornerMedium)
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(R.drawable.c),
                contentDescription = null,
                modifier = Modifier,
                tint = colorToken().icon.color1,
            )
            // Sets the 8dp gap between the icon and the text.
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = stringResource(R.string.a),
                modifier = Modifier,
                style = textToken().body.small.regularStyle,
            )
        }
    }
}
