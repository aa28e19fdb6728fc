/*
 * Carries out details-screen paths on a fragment; an exit removes that fragment through the
 * removeFragmentSafely extension.
 */
package ru.belnolor.poi.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely

internal class PoiDetailsRouterImpl(private val fragment: Fragment) : PoiDetailsRouter {

    override fun accept(path: PoiDetailsPath) {
        when (path) {
            is PoiDetailsPath.Exit -> fragment.removeFragmentSafely()
        }
    }
}
