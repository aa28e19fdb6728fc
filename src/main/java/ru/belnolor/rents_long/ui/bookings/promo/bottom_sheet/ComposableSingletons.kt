/*
 * Holds a reusable composable lambda that shows the promo sheet. The sheet fills all available
 * space on the theme's surface background, and the lambda passes an action callback with an empty
 * body.
 */
package ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.theme.AppTheme

object ComposableSingletons {
    val bottomSheetContent: @Composable () -> Unit = {
        PromoBottomSheet(
            onAction = { action ->
            },
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.backgroundSurface)
        )
    }
}
