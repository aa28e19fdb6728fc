/*
 * Draws a 32 dp back button as a rounded square filled with the theme surface color, with an arrow
 * icon centered in it. A click reports CommonUiActions.Back to the caller, which decides what
 * going back means.
 */
package ru.belnolor.design_system.compose.page_header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * There is no ripple or other press feedback, so a tap changes nothing on screen, and onAction is
 * only ever called with Back.
 */
@Composable
fun BackButton(
    onAction: (CommonUiActions) -> Unit
) {
    // Kept across recompositions with remember and handed to clickable, which gets no indication
    // to drive from it.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .size(32.dp)
            .background(
                color = AppTheme.color.surface,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onAction(CommonUiActions.Back)
                }
            )
    ) {
        // The icon has no content description, so accessibility services get no label from this
        // button.
        Icon(
            modifier = Modifier.align(Alignment.Center),
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = null
        )
    }
}
