/*
 * Narrows image-deletion actions to those whose request tag is "ReviewViewModel", so deletions
 * requested with any other tag are dropped.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import ru.belnolor.gallery.domain.entity.GalleryAction

private val Flow<GalleryAction.DeleteImage>.deleteImageFilter: Flow<GalleryAction.DeleteImage>
    get() = filter { it.requestTag == "ReviewViewModel" }
