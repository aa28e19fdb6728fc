/*
 * Snapshot the gallery screen renders: pager page limit and page items, action buttons, and
 * whether the bad-photo alert shows.
 */
package ru.belnolor.gallery.presentation

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class GalleryViewState(
    val offscreenPageLimit: Int,
    val pagesUiData: List<UiData>,
    val buttonsUiData: List<ActionButtonWidgetUiData>,
    val isBadPhotoAlertVisible: Boolean,
)
