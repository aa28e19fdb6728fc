/*
 * Shows the loading placeholder for the same screen, using the same background token and the same
 * Scaffold layout. The body column is left empty. The bottom bar draws a 200 by 56 dp shimmer
 * block between 48 dp and 60 dp spacers. The 60 dp below it matches the bottom padding under the
 * real button.
 */
package ru.belnolor.registration.ui.activation_pending.new_.screen_states

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken

@Composable
internal fun ActivationPendingLoadingStateLayout() {
    val background = colorToken().surface.background.primary.color

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Column {
                Spacer(height = 48.dp)
                Box(width = 200.dp, height = 56.dp)
                Spacer(height = 60.dp)
            }
        },
        containerColor = background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

        }
    }
}

/**
 * This private overload takes Dp sizes. The inner Box call has a different signature, so it
 * resolves to the Compose Box rather than recursing.
 */
@Composable
private fun Box(width: Dp, height: Dp) {
    Box(
        modifier = Modifier
            .height(height)
            .width(width)
            .background(AppTheme.color.shimmer, AppTheme.shape.cornerMedium)
    )
}

/**
 * Calls the Compose Spacer with only a height, and that Spacer takes no width of its own.
 */
@Composable
private fun Spacer(height: Dp) {
    Spacer(Modifier.height(height))
}
