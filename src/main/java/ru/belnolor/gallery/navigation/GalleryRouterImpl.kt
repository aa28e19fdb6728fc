/*
 * Carries out gallery paths on the root fragment: Exit removes that fragment with
 * removeFragmentSafely.
 */
package ru.belnolor.gallery.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely

class GalleryRouterImpl(
  private val rootFragment: Fragment,
) : GalleryRouter {

  override fun accept(path: GalleryPath) {
    when (path) {
      is GalleryPath.Exit -> rootFragment.removeFragmentSafely()
    }
  }
}
