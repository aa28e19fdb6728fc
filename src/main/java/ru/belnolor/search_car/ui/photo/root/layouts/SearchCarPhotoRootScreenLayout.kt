/*
 * Chooses which photo screen state to draw from the current SearchCarPhotoRootUiData and sends
 * user actions out through onAction.
 */
package ru.belnolor.search_car.ui.photo.root.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.deli_compose.ui.status_bar.rememberStatusBarStyleHelper
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootScreenUiAction
import ru.belnolor.search_car.presentation.photo.root.data.SearchCarPhotoRootUiData

@Composable
fun SearchCarPhotoRootScreenLayout(
    data: SearchCarPhotoRootUiData,
    onAction: (UiAction) -> Unit
) {
    // This runs on every composition of the layout and requests dark mode from the status bar
    // helper, whichever state is shown.
    rememberStatusBarStyleHelper().setDarkMode(true)
    Box(modifier = Modifier) {
        when (data) {
            is SearchCarPhotoRootUiData.Content -> ContentScreenState(data, onAction)
            // Loading is matched by equality rather than a type check. The loading and error
            // screens only forward their back button as the Back action, while only the content
            // state gets onAction directly.
            SearchCarPhotoRootUiData.Loading -> {
                LoadingScreenState { onAction(SearchCarPhotoRootScreenUiAction.Back) }
            }

            is SearchCarPhotoRootUiData.Error -> ErrorScreenState { onAction(SearchCarPhotoRootScreenUiAction.Back) }
        }
    }
}
