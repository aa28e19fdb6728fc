/*
 * Names the stages of loading route data and generating its preview image, plus one error state.
 */
package ru.belnolor.ride_route_ui.presentation.common.data

sealed interface MapRouteUiState {

    object LoadingData : MapRouteUiState
    object LoadedData : MapRouteUiState

    object PreviewGenerating : MapRouteUiState
    object PreviewGenerated : MapRouteUiState

    object Error : MapRouteUiState
}
