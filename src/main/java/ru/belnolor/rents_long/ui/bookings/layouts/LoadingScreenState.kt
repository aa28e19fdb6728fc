/*
 * Shows a full-screen white loading state with a shining loader, and lays a tappable icon over its
 * top-start corner. Tapping the icon passes BookingConfirmationScreenUiAction.Back to onBack, so
 * the screen can be left while content is still loading.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.image.ComponentIcon
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationScreenUiAction

@Composable
fun LoadingScreenState(modifier: Modifier = Modifier, onBack: (BookingConfirmationScreenUiAction) -> Unit) {
    // The caller's modifier is applied first, then the box fills the space it is given and paints
    // it white, so nothing behind the loader shows through.
    Box(modifier = modifier
        .fillMaxSize()
        .background(color = AppTheme.color.white)) {
        ShineLoaderViewCompose(
            content = { ComposableSingletonsLoadingScreenStateKt.loadingContent() }
        )
        // Declared after the loader so it is drawn on top of it. The system bar insets keep it
        // clear of the status bar. The 72dp height minus 24dp padding at top and bottom leaves
        // 24dp for the icon.
        ComponentIcon(
            contentDescription = null,
            image = ComponentIcon.Image.Drawable(
                resId = R.drawable.g,
            ),
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars)
                .height(72.dp)
                .padding(24.dp)
                .align(Alignment.TopStart)
                .clickableWithoutRipple { onBack(BookingConfirmationScreenUiAction.Back) }
        )
    }
}
