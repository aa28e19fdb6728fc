/*
 * Draws the map's filters pill from the state of its own view model, which it gets through a Koin
 * module it registers in the composition. The state picks the label and the colours: Gone draws
 * nothing, Simple is white with dark text, and Filter and Radar are dark with white text. Clicks
 * go to onClick unchanged.
 */
package ru.belnolor.search.ui.widget.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.compose.module.rememberKoinModules
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.search.R
import ru.belnolor.search.di.FiltersWidgetFeatureModule
import ru.belnolor.search.presentation.widget.FiltersWidgetViewModel

/**
 * The map's filters button: its word tells whether filters are on or the radar is searching;
 * hidden when the view model says so. The click goes to the caller.
 */
@Composable
fun Filters(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loads the widget's Koin module for this composition, so that koinViewModel below can resolve
    // FiltersWidgetViewModel; it has to come first.
    rememberKoinModules { listOf(FiltersWidgetFeatureModule.create()) }
    val viewModel = koinViewModel<FiltersWidgetViewModel>()
    val uiData by viewModel.getUiState().collectAsState()

    val title = when (uiData) {
        // Returning here leaves the composable without emitting anything, so a Gone state hides
        // both the button and its click.
        FiltersWidgetUiData.Gone -> return
        FiltersWidgetUiData.Simple -> R.string.filters_widget_title
        FiltersWidgetUiData.Filter -> R.string.filters_widget_title_active
        FiltersWidgetUiData.Radar -> R.string.filters_widget_title_radar
    }
    // Only Simple gets the light style; Filter and Radar share the dark one and differ by their
    // label alone.
    val background = if (uiData == FiltersWidgetUiData.Simple) Color.White else Color(0xFF1A1A1A)
    val textColor = if (uiData == FiltersWidgetUiData.Simple) Color(0xFF1A1A1A) else Color.White
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(background)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text(text = stringResource(title), color = textColor)
    }
}
