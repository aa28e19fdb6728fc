/*
 * Performs PoiInfoPath navigation on one held fragment: Exit removes that fragment through
 * removeFragmentSafely, and no other path exists.
 */
package ru.belnolor.poi.navigation.info

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely

class PoiInfoRouterImpl(
    private val fragment: Fragment
) : PoiInfoRouter {

    override fun accept(path: PoiInfoPath) {
        when (path) {
            is PoiInfoPath.Exit -> fragment.removeFragmentSafely()
        }
    }

}
