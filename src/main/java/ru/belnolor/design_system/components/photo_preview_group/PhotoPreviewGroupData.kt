package ru.belnolor.design_system.components.photo_preview_group

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The previews a PhotoPreviewGroup shows, in order; the group takes at most 12.
 */
data class PhotoPreviewGroupData(
    val photos: List<UiData>,
)
