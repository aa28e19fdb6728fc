/*
 * Draws a placeholder skeleton inside ShineLoaderViewCompose as a column of surface-coloured
 * rounded blocks. ScreenLoader hands the caller's modifier to the wrapper and the flag to
 * screenLoaderContent. The flag only controls whether a narrow header bar appears above four
 * full-width cards, which are always drawn.
 */
package ru.belnolor.fos.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun ScreenLoader(isLoading: Boolean, modifier: Modifier = Modifier) {
    // Only the wrapper receives the caller's modifier. The blocks inside keep their fixed sizes
    // whatever size the wrapper gets.
    ShineLoaderViewCompose(modifier = modifier) {
        screenLoaderContent(isLoading = isLoading)
    }
}

@Composable
private fun screenLoaderContent(isLoading: Boolean) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When the flag is false, both the header bar and its spacer are left out. The column's
        // height then drops from 624dp (32 + 20 + 4 × 128 + 3 × 20) to 572dp.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .width(279.dp)
                    .background(
                        color = AppTheme.color.surface,
                        shape = AppTheme.shape.cornerMedium
                    )
            )
            // This spacer sits inside the branch, so the first card starts at the top with no gap
            // when there is no header.
            Spacer(modifier = Modifier.height(20.dp))
        }
        Box(
            modifier = Modifier
                .height(128.dp)
                .fillMaxWidth()
                .background(
                    color = AppTheme.color.surface,
                    shape = AppTheme.shape.cornerMedium
                )
        )
        // Each 20dp spacer comes between two cards, which gives three gaps for four cards.
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .height(128.dp)
                .fillMaxWidth()
                .background(
                    color = AppTheme.color.surface,
                    shape = AppTheme.shape.cornerMedium
                )
        )
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .height(128.dp)
                .fillMaxWidth()
                .background(
                    color = AppTheme.color.surface,
                    shape = AppTheme.shape.cornerMedium
                )
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The last card has no spacer after it, so the skeleton ends flush at its bottom edge.
        Box(
            modifier = Modifier
                .height(128.dp)
                .fillMaxWidth()
                .background(
                    color = AppTheme.color.surface,
                    shape = AppTheme.shape.cornerMedium
                )
        )
    }
}
