/*
 * Turns a stream of gallery actions into only its image-deletion actions, so every other action
 * type is dropped.
 */
package ru.belnolor.review.presentation.review

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import ru.belnolor.gallery.domain.entity.GalleryAction

private val Flow<GalleryAction>.deleteImage: Flow<GalleryAction.DeleteImage>
    get() = filterIsInstance<GalleryAction.DeleteImage>()
