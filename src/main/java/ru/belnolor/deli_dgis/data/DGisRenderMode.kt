/*
 * Two singleton choices for how the map renders: Surface or Texture.
 */
package ru.belnolor.deli_dgis.data

sealed class DGisRenderMode {
    object Surface : DGisRenderMode()
    object Texture : DGisRenderMode()
}
