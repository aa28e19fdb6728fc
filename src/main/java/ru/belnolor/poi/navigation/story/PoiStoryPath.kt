/*
 * Story-flow destinations: leave, or open a story with callbacks for shown and failure.
 */
package ru.belnolor.poi.navigation.story

sealed class PoiStoryPath {

    object Exit : PoiStoryPath()

    data class Story(
        val storyId: String,
        val skipErrorState: Boolean,
        val onShowed: () -> Unit,
        val onFailure: (Throwable) -> Unit
    ) : PoiStoryPath()

}
