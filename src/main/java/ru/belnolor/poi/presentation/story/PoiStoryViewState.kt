/*
 * Holds the story screen's single view flag: whether the loader shows.
 */
package ru.belnolor.poi.presentation.story

internal data class PoiStoryViewState(val loaderVisible: Boolean)
