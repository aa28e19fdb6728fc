/*
 * Narrows the core Router so it takes only GalleryPath destinations.
 */
package ru.belnolor.gallery.navigation

import ru.belnolor.core.navigation.Router

interface GalleryRouter : Router<GalleryPath>
