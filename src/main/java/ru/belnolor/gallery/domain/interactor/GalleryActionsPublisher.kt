/*
 * Declares the single entry point for emitting one gallery action.
 */
package ru.belnolor.gallery.domain.interactor

import ru.belnolor.gallery.domain.entity.GalleryAction

interface GalleryActionsPublisher {

  fun publish(action: GalleryAction)
}
