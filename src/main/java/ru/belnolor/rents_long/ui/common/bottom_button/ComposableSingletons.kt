/*
 * Defines a ready-made "-25%" discount badge composable for a badge slot such as
 * BottomButtonBar's.
 */
package ru.belnolor.rents_long.ui.common.bottom_button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * The offset comes before the background, so the pill moves 8dp right and 8dp up. Inside
 * BottomButtonBar's badge box, which has its own 8dp offset, it ends up 16dp from the corner on
 * each axis. The padding comes after the background and pads the text inside the pill.
 */
internal val discountBadge: @Composable () -> Unit = { 
    Text(text =
    	"-25%",
    	modifier = Modifier
    	    .offset( x= 8.dp, y=  (-8).dp)
    	    .background(AppTheme.color.accent, AppTheme.shape.roundCornerSmall)
    	    .padding(horizontal =
    	    4.dp, vertical =
    	    2.dp),
    	color =
    	    AppTheme.color.primary,
    )
}
