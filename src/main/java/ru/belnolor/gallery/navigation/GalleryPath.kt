/*
 * Lists gallery navigation destinations; leaving the gallery is the only one.
 */
package ru.belnolor.gallery.navigation

sealed class GalleryPath {

  object Exit : GalleryPath()
}
