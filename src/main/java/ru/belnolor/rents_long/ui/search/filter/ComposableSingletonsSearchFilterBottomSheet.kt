/*
 * Holds one shared composable lambda that adds 12 dp of space below a lazy list item. Passing it
 * reuses one instance instead of creating a new lambda on each composition.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/* 
 Объект для кеширования composable lambda
*/
object ComposableSingletonsSearchFilterBottomSheet {
    val spacerLambda: @Composable LazyItemScope.() -> Unit = @Composable spacerItem@{
        Spacer(Modifier.padding(bottom = 12.dp))
    }
}
