/*
 * Exposes gallery actions as a flow that callers can collect.
 */
package ru.belnolor.gallery.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.gallery.domain.entity.GalleryAction

interface GalleryActionsObserver {
  fun observeActions(): Flow<GalleryAction>
}
